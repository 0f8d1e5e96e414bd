/*
 * Holds one mutable static string that any caller may read or overwrite.
 */
package com.velbeno.gifshow.util;

public final class ConfigHolder {

  public static String cachedValue;

}
