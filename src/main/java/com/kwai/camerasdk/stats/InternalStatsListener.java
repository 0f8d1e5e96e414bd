package com.kwai.camerasdk.stats;

import com.kwai.camerasdk.annotations.CalledFromNative;

/**
 * What the engine reports its stats to; session stats come as SessionStats bytes.
 */
public interface InternalStatsListener {
  @CalledFromNative
  void onDebugInfo(String info);

  @CalledFromNative
  void onSessionStats(byte[] data);

  @CalledFromNative
  void onReportJsonStats(String info);
}
