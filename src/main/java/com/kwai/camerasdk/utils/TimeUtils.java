package com.kwai.camerasdk.utils;

import android.os.SystemClock;

public final class TimeUtils {
  private TimeUtils() {
  }

  /** Milliseconds of the monotonic clock the camera and recorder stamp their events with. */
  public static long getCpuTimeMs() {
    return SystemClock.uptimeMillis();
  }
}
