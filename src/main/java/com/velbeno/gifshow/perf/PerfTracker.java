package com.velbeno.gifshow.perf;

import android.os.Process;
import android.os.SystemClock;
import android.util.Log;

/**
 * Marks a point of a screen's start in the log, with the time since the process started.
 */
public final class PerfTracker {
    private static final String TAG = "PerfTracker";

    public static void track() {
        Log.d(TAG, "track at " + (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()) + " ms");
    }
}
