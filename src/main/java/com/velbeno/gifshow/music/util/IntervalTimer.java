package com.velbeno.gifshow.music.util;

import android.os.Handler;
import android.os.Looper;

/** Runs a task on the main thread every interval ms from start until stop. */
public final class IntervalTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long interval;
    private final Runnable task;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            task.run();
            handler.postDelayed(this, interval);
        }
    };

    public IntervalTimer(long interval, Runnable task) {
        this.interval = interval;
        this.task = task;
    }

    /** Restarts the ticks: the first runs one interval from now. */
    public void start() {
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, interval);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }
}
