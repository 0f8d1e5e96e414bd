package com.velbeno.gifshow.util;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;

/**
 * The app's secondary dex files. Where the runtime does not load them itself (before API 21) they
 * are loaded after the start rather than in attachBaseContext: LazyLoadDexInitModule loads them,
 * and until then LazyLoadActivityFactory sends other screens to WaitingActivity, which calls
 * setup. From API 21 the runtime has loaded them all before the app starts.
 */
public final class ProcessSetup {
  private static volatile boolean secondaryDexReady;

  private ProcessSetup() {
  }

  /**
   * Whether the secondary dex files are loaded lazily: only where the runtime does not load them.
   */
  public static boolean isSupported() {
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
  }

  /**
   * Lazy loading: the secondary dex files are not loaded yet, loadSecondaryDex does it.
   */
  public static void install(Context base) {
    secondaryDexReady = false;
  }

  /**
   * No lazy loading: every dex file is already loaded.
   */
  public static void uninstall(Context base) {
    secondaryDexReady = true;
  }

  public static boolean isSecondaryDexReady() {
    return secondaryDexReady;
  }

  /**
   * Loads the secondary dex files on the calling thread, once; later calls return at once.
   */
  public static synchronized void loadSecondaryDex(Context context) {
    if (!secondaryDexReady) {
      MultiDex.install(context);
      secondaryDexReady = true;
    }
  }

  /**
   * For the screens and plugins that need the secondary dex files: loads them if they are not yet.
   */
  public static void setup(Context context) {
    loadSecondaryDex(context);
  }

  /**
   * Without the activity hook no screen can wait for the load, so it is done at once.
   */
  public static void onInstrumentationHookFailed(Context context) {
    loadSecondaryDex(context);
  }
}
