/*
 * Initializes the Facebook SDK by reflection on a background thread after the first frame, unless
 * the device is on a skip list. Errors, including a missing SDK class, are printed and ignored.
 */
package com.velbeno.gifshow.init.module;

import android.os.Build;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.reflect.ReflectUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.List;

public class FacebookInitModule extends AppInitTask {
  /**
   * Returns true for MIUI or EMUI devices and for any model whose upper-cased name contains "M5".
   * Otherwise it returns true only when the stored disable list holds the upper-cased model. For
   * example, model "Pixel 3" with the list ["PIXEL 3"] is skipped, while a null or empty list lets
   * initialization go ahead.
   */
  public static boolean shouldSkipFacebookInit() {
    if (!NetworkUtils.isMiui()
        && !NetworkUtils.isEmui()
        && !Build.MODEL.toUpperCase().contains("M5")) {
      List<String> devices = AppPreferences.getDisableFacebookDevices();
      return devices != null && !devices.isEmpty()
          && devices.contains(Build.MODEL.toUpperCase());
    }
    return true;
  }

  @Override public final void onFirstFrame() {
    super.onFirstFrame();
    runInBackground(new Runnable() {
      @Override public void run() {
        try {
          if (!shouldSkipFacebookInit()) {
            ReflectUtils.invokeStaticMethod("com.facebook.FacebookSdk", "sdkInitialize",
                new Object[] { GifshowApplication.getInstance() });
          }
        } catch (Throwable e) {
          com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
      }
    });
  }
}
