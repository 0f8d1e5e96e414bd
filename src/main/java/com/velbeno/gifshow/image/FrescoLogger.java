package com.velbeno.gifshow.image;

import com.velbeno.gifshow.util.LogUtil;

/**
 * Passes each Fresco log message to LogUtil unchanged.
 */
public final class FrescoLogger implements com.facebook.common.e.c {
  @Override
  public void a(String s) {
    LogUtil.log(s);
  }
}
