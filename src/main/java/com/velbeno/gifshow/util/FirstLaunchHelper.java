package com.velbeno.gifshow.util;

import com.velbeno.gifshow.GifshowApplication;

/**
 * The first start after install (HotStartConfigInitModule sees no last active time).
 */
public final class FirstLaunchHelper {

  private FirstLaunchHelper() {}

  public static void onFirstLaunch() {
    GifshowApplication.firstLaunchTime = System.currentTimeMillis();
  }
}
