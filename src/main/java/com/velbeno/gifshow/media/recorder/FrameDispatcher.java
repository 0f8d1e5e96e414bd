/*
 * Owns a HandlerThread, started in the constructor, whose Handler runs frame tasks away from the
 * caller's thread. Two queues, each bounded to 10 byte arrays, hold free and pending buffers.
 * pendingTasks is decremented as each task ends. finishRequested is volatile because those tasks
 * read it on the handler thread.
 */
package com.velbeno.gifshow.media.recorder;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicInteger;

final class FrameDispatcher {
    final FrameCallback callback;
    final Handler handler;
    volatile boolean finishRequested;
    final BlockingQueue<byte[]> freeBuffers = new LinkedBlockingDeque<>(10);
    final BlockingQueue<byte[]> pendingBuffers = new LinkedBlockingDeque<>(10);
    private final HandlerThread thread = new HandlerThread(getClass().getName());
    final AtomicInteger pendingTasks = new AtomicInteger();

    public FrameDispatcher(FrameCallback frameCallback) {
        this.callback = frameCallback;
        this.thread.start();
        this.handler = new Handler(this.thread.getLooper());
    }

    /**
     * Locks on the thread object and quits its looper if one exists.
     */
    final void stopThread() {
        synchronized (this.thread) {
            if (this.thread.getLooper() != null) {
                this.thread.getLooper().quit();
            }
        }
    }
}
