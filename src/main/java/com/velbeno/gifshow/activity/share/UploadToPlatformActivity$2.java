/*
 * SharePlatformListener built with the activity, a flag for the Tencent zone variant, a title and
 * a URL. It declares no callback methods of its own.
 */
package com.velbeno.gifshow.activity.share;

import com.velbeno.gifshow.plugin.authorize.SharePlatformListener;

final class UploadToPlatformActivity$2 implements SharePlatformListener {
  final UploadToPlatformActivity activity;
  final boolean tencentZone;
  final String title;
  final String url;

  UploadToPlatformActivity$2(UploadToPlatformActivity paramUploadToPlatformActivity, boolean tencent, String t, String u) {
    activity = paramUploadToPlatformActivity;
    tencentZone = tencent;
    title = t;
    url = u;
  }
}
