/*
 * One message with what 0 forms the loop. start clears the flag and sends it at once; each handled
 * message runs the task and posts the next one interval ms later. pause sets the flag and removes
 * any pending message.
 */
package com.velbeno.gifshow.music.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs a task on the main thread every interval ms between start and pause (play progress ticks).
 */
public final class ProgressTimer extends Handler {
    public final long interval;
    private final Runnable task;
    public boolean stopped = true;

    public ProgressTimer(long interval, Runnable task) {
        super(Looper.getMainLooper());
        this.interval = interval;
        this.task = task;
    }

    public final void start() {
        // Clearing any pending tick first means a second start does not run two chains of ticks.
        removeMessages(0);
        this.stopped = false;
        sendEmptyMessage(0);
    }

    public final void pause() {
        this.stopped = true;
        removeMessages(0);
    }

    @Override
    public final void handleMessage(Message msg) {
        // A tick that is handled after pause does not run the task and posts no follow-up, so the
        // chain ends.
        if (this.stopped) {
            return;
        }
        this.task.run();
        sendEmptyMessageDelayed(0, this.interval);
    }
}
