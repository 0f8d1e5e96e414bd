package com.velbeno.utility.utils;

/**
 * Loads the app's native libraries by name.
 */
public final class NativeLibraryUtils {

  private NativeLibraryUtils() {}

  public static void loadLibrary(String name) {
    System.loadLibrary(name);
  }
}
