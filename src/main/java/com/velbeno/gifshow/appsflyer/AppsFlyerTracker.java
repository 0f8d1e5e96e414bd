/*
 * Forwards a named event with its values to the AppsFlyer SDK using the application instance,
 * first running debug flag checks in non-release builds.
 */
package com.velbeno.gifshow.appsflyer;

import com.appsflyer.AppsFlyerLib;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.DebugHelper;

import java.util.Map;

public final class AppsFlyerTracker {
  public static void trackEvent(final String eventName, final Map<String, Object> eventValue) {
      if (!GifshowApplication.isReleaseBuild()) {
          DebugHelper.checkDebugFlags();
      }
    AppsFlyerLib.getInstance().trackEvent(GifshowApplication.getInstance(), eventName, eventValue);
  }
}
