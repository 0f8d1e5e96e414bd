/*
 * Measures running time across pauses in wall-clock milliseconds; elapsed also counts the stretch
 * still in progress.
 */
package com.velbeno.gifshow.log;

public final class StopWatch {
    private boolean running;
    private long accumulated;
    private long startTime;

    public final void pause() {
        if (this.running) {
            this.running = false;
            this.accumulated += System.currentTimeMillis() - this.startTime;
        }
    }

    /**
     * Calling resume while already running restarts the current stretch, so the time since the
     * previous resume is not counted.
     */
    public final void resume() {
        this.running = true;
        this.startTime = System.currentTimeMillis();
    }

    public final long elapsed() {
        long total = this.accumulated;
        if (!this.running) {
            return total;
        } else {
            total += System.currentTimeMillis() - this.startTime;
            return total;
        }
    }
}
