// Stand-in for com.kwai.video.ksffmpegandroid.KsFFmpeg of the native FFmpeg library (on no registry):
// load hands the library's name to the app's loader, which fails without the .so.
package com.kwai.video.ksffmpegandroid;

public final class KsFFmpeg {
  public interface LibraryLoader {
    void loadLibrary(String library);
  }

  private KsFFmpeg() {
  }

  public static void load(String path, LibraryLoader loader) {
    loader.loadLibrary("ffmpeg");
  }
}
