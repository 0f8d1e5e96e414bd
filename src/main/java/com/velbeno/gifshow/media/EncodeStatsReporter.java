package com.velbeno.gifshow.media;

import com.velbeno.gifshow.log.StatLogger;

/**
 * Reports how each encode ended: its source, output, speed and, for a failure, the reason.
 */
public final class EncodeStatsReporter {

    /**
     * Only the success event carries the output file, bitrate and duration.
     */
    public void reportSuccess(VideoTaskParams task, float bitrate, long durationMs, long costMs) {
        StatLogger.logEvent("ks://encode", "encode_success", "source", task.sourcePath,
                "output", task.outputFile, "bitrate", bitrate, "duration", durationMs, "cost", costMs);
    }

    public void reportFailure(VideoTaskParams task, String reason, long costMs) {
        StatLogger.logEvent("ks://encode", "encode_failed", "source", task.sourcePath,
                "reason", reason, "cost", costMs);
    }

    public void reportCancel(VideoTaskParams task, long costMs) {
        StatLogger.logEvent("ks://encode", "encode_cancel", "source", task.sourcePath, "cost", costMs);
    }
}
