package com.velbeno.gifshow.image;

import com.facebook.common.soloader.SoLoaderShim;
import com.velbeno.utility.utils.NativeLibraryLoader;

/**
 * Fresco's native-library handler: Fresco's libraries load through the app's loader, once each.
 */
public final class FrescoLogger implements SoLoaderShim.Handler {
  @Override
  public void loadLibrary(String s) {
    NativeLibraryLoader.loadLibrary(s);
  }
}
