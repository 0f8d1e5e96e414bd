/*
 * Decides once per process whether the device reports a screen notch, picking a ROM-specific probe
 * through RomUtils and caching the answer in a static field so later calls skip the probes.
 * Devices matching none of the three ROM checks are treated as having no notch.
 */
package com.velbeno.gifshow.util;

import android.content.Context;

import com.velbeno.utility.reflect.ReflectUtils;
import com.velbeno.utility.utils.RomUtils;

public final class DeviceFeatureChecker {

  /**
   * Null until the first hasNotchFeature call; afterwards it holds the result, including false, so
   * a negative answer is cached too.
   */
  private static Boolean cachedNotchSupport;

  public static boolean hasNotchFeature(Context context) {
      if(cachedNotchSupport != null) {
          return cachedNotchSupport;
      } else {
          if(RomUtils.isRom("OPPO")) {
              cachedNotchSupport = hasOppoNotch(context);
          } else if(RomUtils.isRom("VIVO")) {
              // Calls a static method by reflection with the argument 32; a null result counts as
              // no notch.
              Boolean e = (Boolean) ReflectUtils.invokeStaticMethod("android.util.FtFeature", "isFeatureSupport", new Object[]{Integer.valueOf(32)});
              cachedNotchSupport = e != null && e.booleanValue();
          } else if(RomUtils.isRom("EMUI")) {
              cachedNotchSupport = HuaweiNotchUtils.hasNotch();
          } else {
              cachedNotchSupport = false;
          }

          return cachedNotchSupport.booleanValue();
      }
  }

  private static boolean hasOppoNotch(Context context) {
    boolean notch = false;
    // Any exception from the feature query is swallowed and reported as no notch.
    try {
      notch = context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    } catch (Exception e) {
    }
    return notch;
  }

}
