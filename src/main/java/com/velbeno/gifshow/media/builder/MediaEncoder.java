package com.velbeno.gifshow.media.builder;

import com.velbeno.gifshow.media.EncodeStatsReporter;
import com.velbeno.gifshow.media.VideoTaskParams;

/**
 * Stands in for the native x264 encoder that turns a recorded frame buffer into a video (no
 * encoder library is shipped): every encode fails, and the failure is reported.
 */
public final class MediaEncoder {
    public final VideoTaskParams params;
    private final EncodeStatsReporter reporter;

    public MediaEncoder(VideoTaskParams task, EncodeStatsReporter reporter) {
        this.params = task;
        this.reporter = reporter;
    }

    public boolean encode() {
        reporter.reportFailure(params, "no encoder", 0);
        return false;
    }
}
