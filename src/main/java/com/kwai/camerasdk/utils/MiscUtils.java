/*
 * Answers whether this process or its caller holds the named Android permission by comparing the
 * result with PERMISSION_GRANTED.
 */
package com.kwai.camerasdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MiscUtils {
  private MiscUtils() {
  }

  public static boolean hasPermission(Context context, String permission) {
    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }
}
