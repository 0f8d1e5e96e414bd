// Stand-in for com.kwai.video.ksffmpegandroid.BasePresenter of the native FFmpeg library (on no
// registry): the hook through which the app loads that library's .so files. It keeps the loader it
// is given; there is no native library here to load.
package com.kwai.video.ksffmpegandroid;

public final class BasePresenter {
  public interface LibraryLoader {
    void loadLibrary(String libname);
  }

  private static LibraryLoader libraryLoader;

  private BasePresenter() {
  }

  public static void setLibraryLoader(String path, LibraryLoader loader) {
    libraryLoader = loader;
  }
}
