/*
 * Holds one progress update, bytes read so far and the expected total, posted by
 * RunnerProgressListener for each read.
 */
package com.velbeno.gifshow.download;

final class ProgressRunnable implements Runnable {
    final RunnerProgressListener forwarder;
    final long done;
    final long total;

    ProgressRunnable(RunnerProgressListener forwarder, long done, long total) {
        this.forwarder = forwarder;
        this.done = done;
        this.total = total;
    }

    @Override
    public final void run() {

    }
}
