package com.velbeno.gifshow.util;

import android.net.Uri;

import java.io.File;

/**
 * Files behind uris.
 */
public final class UriUtils {

  private UriUtils() {}

  /** The file of a file: (or scheme-less) uri; null for any other. */
  public static File getFile(Uri uri) {
    if (uri == null || uri.getPath() == null) {
      return null;
    }
    String scheme = uri.getScheme();
    return scheme == null || "file".equals(scheme) ? new File(uri.getPath()) : null;
  }
}
