/*
 * Reports whether the device counts as legacy: either its SDK is below Jelly Bean MR2 or its
 * trimmed, normalized hardware name matches the PXA pattern.
 */
package com.velbeno.gifshow.activity.record.device;

import android.os.Build;

import com.velbeno.utility.StringUtils;

import java.util.regex.Pattern;

public final class LegacyDeviceChecker {
  /**
   * The pattern is anchored at both ends, so only a whole name of PXA followed by word characters
   * matches, such as PXA1088.
   */
  private static final Pattern hardwarePattern = Pattern.compile("^PXA\\w*$");

  public static final boolean isLegacyDevice() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || hardwarePattern.matcher(StringUtils.normalize(Build.HARDWARE.trim())).find();
  }
}
