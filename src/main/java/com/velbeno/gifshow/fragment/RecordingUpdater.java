package com.velbeno.gifshow.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * AudioRecorderFragment's clock: while recording it counts the time left of the fragment's limit
 * down (from the whole limit each time Redo makes a new clock), keeps the time recorded as its
 * duration and shows the time left with the input level, and with no time left it ends the take
 * as a lift does; paused it waits on lock until the fragment notifies it.
 */
final class RecordingUpdater extends Thread {
    private final AudioRecorderFragment fragment;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final Object lock = new Object();
    volatile boolean paused;
    private volatile boolean quit;
    private final long limit;

    RecordingUpdater(AudioRecorderFragment fragment) {
        super("recording-updater");
        this.fragment = fragment;
        this.limit = fragment.elapsedMillis;
    }

    void quit() {
        quit = true;
        synchronized (lock) {
            lock.notify();
        }
    }

    @Override
    public void run() {
        long last = SystemClock.uptimeMillis();
        long recorded = 0;
        while (!quit) {
            boolean held;
            synchronized (lock) {
                held = !paused;
                try {
                    if (!quit) lock.wait(held ? 100 : 0);
                } catch (InterruptedException e) {
                    return;
                }
            }
            long now = SystemClock.uptimeMillis();
            if (held && !quit) { // only the time held: a press wakes the paused wait and counts from there
                recorded += Math.min(now - last, limit - recorded);
                fragment.duration = recorded;
                final long ms = limit - recorded;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.timeText.setText((ms / 1000L + (ms / 1000L == 0L && ms % 1000L != 0L ? 1 : 0)) + "s");
                        if (fragment.recorder != null) {
                            fragment.levelDrawable.setLevel(fragment.recorder.getAmplitude() * 10000 / 32767);
                        }
                        if (ms <= 0 && fragment.isRecording()) {
                            fragment.stopRecording();
                        }
                    }
                });
            }
            last = now;
        }
    }
}
