package com.velbeno.gifshow.util;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.os.RemoteException;

/**
 * System queries that go through hidden framework calls.
 */
public final class SystemUtils {

  private SystemUtils() {}

  /**
   * Asks the package manager for this app's sizes (the hidden getPackageSizeInfo). Where the call
   * is not available, the observer is told at once that the query failed.
   */
  public static void queryPackageSize(Context context, IPackageStatsObserver observer) {
    try {
      PackageManager pm = context.getPackageManager();
      pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class)
          .invoke(pm, context.getPackageName(), observer);
    } catch (Exception e) {
      try {
        observer.onGetStatsCompleted(null, false);
      } catch (RemoteException ignored) {
      }
    }
  }
}
