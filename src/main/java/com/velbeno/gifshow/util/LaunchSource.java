package com.velbeno.gifshow.util;

/**
 * Where the app was opened from (launcher, push, or the link's path), kept until the start is
 * logged.
 */
public final class LaunchSource {
  public static String openFrom;

  private LaunchSource() {}
}
