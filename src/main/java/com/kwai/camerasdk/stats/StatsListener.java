package com.kwai.camerasdk.stats;

import com.kwai.camerasdk.models.SessionStats;

/**
 * Gets the engine's debug text, the stats of each session segment and the stats report.
 */
public interface StatsListener {
  void onDebugInfo(String info);

  void onSessionSegmentStats(SessionStats sessionStats);

  void onReportJsonStats(String info);
}
