/*
 * A one-shot blocking hand-off for a Drawable: a producer calls onDrawable, and threads in get or
 * awaitDrawable wait on this object's monitor until it does. All state is read and written in
 * synchronized methods, and notifyAll wakes every waiter. Cancellation is not supported.
 */
package com.velbeno.image;

import android.graphics.drawable.Drawable;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DrawableFuture implements DrawableCallback, Future {
    private Drawable drawable;
    /**
     * Completion is tracked apart from the drawable, so a null drawable still counts as a finished
     * result.
     */
    private boolean done = false;

    private DrawableFuture() {
    }

    public static DrawableFuture create() {
        return new DrawableFuture();
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return false;
    }

    @Override
    public final boolean isCancelled() {
        return false;
    }

    @Override
    public final synchronized boolean isDone() {
        return this.done;
    }

    @Override
    public final Object get() throws InterruptedException {
        return awaitDrawable();
    }

    @Override
    public final Object get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        // The timeout is truncated to whole milliseconds, so 999 microseconds becomes 0 and times
        // out at once unless the drawable is already there.
        return awaitDrawableTimeout(Long.valueOf(TimeUnit.MILLISECONDS.convert(timeout, unit)));
    }

    @Override
    public final synchronized void onDrawable(Drawable drawable) {
        this.done = true;
        this.drawable = drawable;
        notifyAll();
    }

    public final Drawable awaitDrawable() throws InterruptedException {
        try {
            return awaitDrawableTimeout(null);
        } catch (TimeoutException cause) {
            // With no timeout the wait never ends by time, so this TimeoutException cannot occur.
            throw new AssertionError(cause);
        }
    }

    private synchronized Drawable awaitDrawableTimeout(Long millis) throws InterruptedException, TimeoutException {
        Drawable drawable;
        if (this.done) {
            drawable = this.drawable;
        } else {
            long deadline = millis == null ? 0L : System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(millis.longValue());
            // done is checked again after every wake-up, which covers spurious wake-ups.
            while (!this.done) {
                if (millis == null) {
                    wait(0);
                } else {
                    long remaining = deadline - System.nanoTime();
                    if (remaining <= 0) {
                        break;
                    }
                    // Remaining nanoseconds are split into millis and nanos: 2500000 ns waits 2 ms
                    // plus 500000 ns.
                    wait(TimeUnit.NANOSECONDS.toMillis(remaining), (int) (remaining % 1000000L));
                }
            }
            if (!this.done) {
                throw new TimeoutException();
            }
            drawable = this.drawable;
        }
        return drawable;
    }
}
