package com.velbeno.gifshow.util;

import android.content.Context;
import android.content.Intent;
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

  /**
   * The uri of a local file, for an image view or for an intent that hands the file to another app
   * (the intent, when given, lets that app read it).
   */
  public static Uri fromFile(Context context, File file, Intent intent) {
    if (intent != null) {
      intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }
    return Uri.fromFile(file);
  }
}
