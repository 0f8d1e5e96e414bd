package com.velbeno.gifshow.util;

import com.velbeno.gifshow.GifshowApplication;

import java.io.File;

/**
 * Where the thumbnail of an encode input is written: a JPEG named after the input, in the cache.
 */
public final class ThumbnailPaths {

  private ThumbnailPaths() {}

  public static File getThumbnailFile(File encodeInput) {
    GifshowApplication.cacheDir.mkdirs();
    return new File(GifshowApplication.cacheDir, encodeInput.getName() + ".thumb.jpg");
  }
}
