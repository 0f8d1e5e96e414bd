/*
 * Countdown that calls onTick on the main thread once per interval with the count left, then
 * onFinish one interval after the last tick; 3 ticks at 1000 ms give onTick(3) at once, then
 * onTick(2), onTick(1) and onFinish at 3 s. The handler takes the same instance lock as the public
 * methods.
 */
package com.velbeno.utility;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class CountDownTimer {
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // A message already dequeued before cancel is dropped here through stopped.
            synchronized (CountDownTimer.this) {
                if (stopped)
                    return;

                if (remainingCount == 0) {
                    running = false;
                    onFinish();
                } else {
                    onTick(remainingCount);
                    remainingCount--;
                    sendMessageDelayed(obtainMessage(1), intervalMillis);
                }
            }
        }
    };

    private final int totalCount;
    final int intervalMillis;
    int remainingCount;
    boolean stopped;
    boolean running;

    /**
     * @param totalCount 倒数个数
     */
    public CountDownTimer(int totalCount, int intervalMillis) {
        this.totalCount = totalCount;
        this.remainingCount = totalCount;
        this.intervalMillis = intervalMillis;
    }

    public final synchronized boolean isRunning() {
        return running;
    }

    public final synchronized void cancel() {
        if (!stopped) {
            stopped = true;
            running = false;
            handler.removeMessages(1);
            onCancel();
        }
    }

    /**
     * remainingCount is set only in the constructor, so a start after cancel resumes from the
     * count left; a zero count or interval calls onFinish at once.
     */
    public final synchronized CountDownTimer start() {
        if (!running) {
            stopped = false;
            running = true;
            if (intervalMillis > 0 && totalCount > 0) {
                handler.sendMessage(handler.obtainMessage(1));
            } else {
                running = false;
                onFinish();
            }
        }
        return this;
    }

    public abstract void onTick(int remainingCount);

    public void onCancel() {}

    public abstract void onFinish();
}
