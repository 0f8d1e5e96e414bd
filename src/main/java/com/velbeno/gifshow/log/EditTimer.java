package com.velbeno.gifshow.log;

import android.os.SystemClock;

/**
 * Measures how long the user spends on an edit: it runs from creation, and the time between
 * pause() and resume() does not count.
 */
public class EditTimer {
    private long startTime = SystemClock.elapsedRealtime();
    private long pausedAt = -1;

    public void pause() {
        if (pausedAt < 0) {
            pausedAt = SystemClock.elapsedRealtime();
        }
    }

    public void resume() {
        if (pausedAt >= 0) {
            startTime += SystemClock.elapsedRealtime() - pausedAt;
            pausedAt = -1;
        }
    }

    /** Milliseconds counted so far. */
    public long getDuration() {
        return (pausedAt >= 0 ? pausedAt : SystemClock.elapsedRealtime()) - startTime;
    }
}
