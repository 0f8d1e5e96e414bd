/*
 * Runs on FrameDispatcher's handler thread: it hands one frame to the callback, then returns the
 * frame's byte array to the free queue. The task that brings pendingTasks to zero after
 * finishRequested is set quits the looper and calls onFinished.
 */
package com.velbeno.gifshow.media.recorder;

final class FrameDispatchTask implements Runnable {
    final FrameDispatcher dispatcher;
    final PreviewFrame frame;

    FrameDispatchTask(FrameDispatcher frameDispatcher, PreviewFrame previewFrame) {
        this.dispatcher = frameDispatcher;
        this.frame = previewFrame;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.dispatcher.callback.onFrame(this.frame);
        this.dispatcher.freeBuffers.offer(this.frame.data);
        if (this.dispatcher.pendingTasks.decrementAndGet() <= 0 && this.dispatcher.finishRequested) {
            this.dispatcher.stopThread();
            this.dispatcher.callback.onFinished();
        }
    }
}
