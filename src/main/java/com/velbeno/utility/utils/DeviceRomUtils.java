package com.velbeno.utility.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Which vendor system the device runs: EMUI by its version property, the others (OPPO, 360,
 * QIKU, ...) by the maker or brand name.
 */
public final class DeviceRomUtils {
  private DeviceRomUtils() {
  }

  public static boolean isRom(String rom) {
    String name = rom.toUpperCase(Locale.US);
    if ("EMUI".equals(name)) {
      return !getSystemProperty("ro.build.version.emui").isEmpty();
    }
    return String.valueOf(Build.MANUFACTURER).toUpperCase(Locale.US).contains(name)
        || String.valueOf(Build.BRAND).toUpperCase(Locale.US).contains(name);
  }

  /** "" when the property is unset or cannot be read. */
  private static String getSystemProperty(String key) {
    try {
      Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
      return value == null ? "" : value.toString();
    } catch (Exception e) {
      return "";
    }
  }
}
