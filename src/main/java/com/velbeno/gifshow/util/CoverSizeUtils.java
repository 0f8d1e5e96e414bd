package com.velbeno.gifshow.util;

/**
 * Sizes of the cover canvas: a photo work's cover is as tall as its photo movie is encoded, a
 * video's as its video.
 */
public final class CoverSizeUtils {

  private CoverSizeUtils() {}

  public static int getCoverHeight(boolean photos) {
    return photos ? AppPreferences.getPhotoMovieEncodeConfig().getHeight() : AppPreferences.getEncodeConfig().getHeight();
  }
}
