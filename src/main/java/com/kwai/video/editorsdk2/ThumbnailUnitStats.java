package com.kwai.video.editorsdk2;

import java.util.Map;

/**
 * Timing of one size of thumbnails: the mean and the 5th, 50th and 95th percentile in
 * milliseconds.
 */
public interface ThumbnailUnitStats {
  double getThumbnailAvgMs();

  double getThumbnailPercentile5Ms();

  double getThumbnailPercentile50Ms();

  double getThumbnailPercentile95Ms();

  int getWidth();

  int getHeight();

  Map<String, Object> serializeToMap();
}
