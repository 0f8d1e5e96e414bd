package com.velbeno.plugin.magicemoji.filter;

import android.os.SystemClock;

/**
 * Times a filter's draws: lastMillis is the time of the last one.
 */
final class FrameProfiler {
    private long start;
    long lastMillis;

    FrameProfiler(int id) {
    }

    void setOutputSize(int width, int height) {
        lastMillis = 0;
    }

    void begin() {
        start = SystemClock.elapsedRealtime();
    }

    void end() {
        lastMillis = SystemClock.elapsedRealtime() - start;
    }
}
