/*
 * Adapts an EditorSdk2 ThumbnailStatsUnit to the ThumbnailUnitStats interface. Each getter reads
 * one field of the wrapped unit directly, and serializeToMap gathers those getter values into a
 * map under fixed snake_case keys.
 */
package com.kwai.video.editorsdk2;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.HashMap;
import java.util.Map;

public class ThumbnailStatsAdapter implements ThumbnailUnitStats {
    private EditorSdk2.ThumbnailStatsUnit statsUnit;

    public ThumbnailStatsAdapter(EditorSdk2.ThumbnailStatsUnit unit) {
        this.statsUnit = unit;
    }

    @Override
    public double getThumbnailAvgMs() {
        return statsUnit.averageMs;
    }

    @Override
    public double getThumbnailPercentile5Ms() {
        return statsUnit.percentile5;
    }

    @Override
    public double getThumbnailPercentile50Ms() {
        return statsUnit.percentile50;
    }

    @Override
    public double getThumbnailPercentile95Ms() {
        return statsUnit.percentile95;
    }

    @Override
    public int getWidth() {
        return statsUnit.width;
    }

    @Override
    public int getHeight() {
        return statsUnit.height;
    }

    @Override
    public Map<String, Object> serializeToMap() {
        // A null unit yields a null map rather than an empty one; this check has to come first
        // because every getter dereferences the unit.
        if (statsUnit == null) {
            return null;
        }
        Map<String, Object> jsonMap = new HashMap<>();
        // Timings are boxed as Double and width and height as Integer, so a consumer sees, for
        // example, 12.5 under thumbnail_avg_ms and 720 under width.
        jsonMap.put("thumbnail_avg_ms", getThumbnailAvgMs());
        jsonMap.put("thumbnail_percentile_5_ms", getThumbnailPercentile5Ms());
        jsonMap.put("thumbnail_percentile_50_ms", getThumbnailPercentile50Ms());
        jsonMap.put("thumbnail_percentile_95_ms", getThumbnailPercentile95Ms());
        jsonMap.put("width", getWidth());
        jsonMap.put("height", getHeight());
        return jsonMap;
    }
}
