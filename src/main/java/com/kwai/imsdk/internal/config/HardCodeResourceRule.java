/*
 * Fills the URL templates inherited from ResourceRule with fixed download addresses, and picks the
 * staging host when ImEnvironment reports a test environment. The {RESOURCE_ID}, {w} and {h}
 * placeholders are left in place and are not filled here.
 */
package com.kwai.imsdk.internal.config;

import com.kwai.imsdk.internal.ImEnvironment;

/**
 * 硬编码规则
 */
public class HardCodeResourceRule extends ResourceRule {

  public HardCodeResourceRule() {
    String host = "https://media.example";
    if (ImEnvironment.getInstance().isTestEnvironment()) {
      host = "http://media-staging.example";
    }

    mUrl = host + "/rest/v2/app/download?resourceId={RESOURCE_ID}";
    mScalePart = "&w={w}&h={h}";
    mWebpUrl = host + "/rest/v2/app/download?resourceId={RESOURCE_ID}&webp=true";
    mWebpScaleUrl = host + "/rest/v2/app/download?resourceId={RESOURCE_ID}&w={w}&h={h}&webp=true";
  }
}
