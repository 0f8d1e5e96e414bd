/*
 * Retries a failed DraweeView load by setting the same controller on it again after a growing
 * delay. The pending RetryRunnable is kept in a view tag, so when onSubmit fires for the reload it
 * can read back how many attempts have run. Each failure cancels any pending retry and, while the
 * count is below maxRetries, posts a new one on the view's handler. Success, release and a fresh
 * submit all cancel the pending retry, and the view is held weakly so a scheduled retry doesn't
 * keep it alive.
 */
package com.velbeno.gifshow.image;

import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.DraweeView;

import java.lang.ref.WeakReference;

import javax.annotation.Nullable;

public final class ImageRetryController extends BaseControllerListener<Object> {
    private long baseDelayMs = 100;
    private long delayStepMs = 25;
    private int maxRetries = 10;
    /**
     * Attempts made so far, restored from the view tag in onSubmit.
     */
    private int retryCount;
    private WeakReference<DraweeView> viewRef;

    private final class RetryRunnable implements Runnable {
        /**
         * The attempt number this runnable starts, read by the next onSubmit as the new count.
         */
        int retryCount;

        public RetryRunnable(int retryCount) {
            this.retryCount = retryCount;
        }

        @Override
        public final void run() {
            // The view may have been collected; then the retry does nothing.
            DraweeView draweeView = ImageRetryController.this.viewRef.get();
            if (draweeView != null) {
                // Re-setting the same controller makes the view load the image again.
                draweeView.setController(draweeView.getController());
            }
        }
    }

    public ImageRetryController(DraweeView draweeView) {
        this.viewRef = new WeakReference(draweeView);
    }

    @Override
    public final void onSubmit(String id, Object callerContext) {
        View view = this.viewRef.get();
        int count = 0;
        if (view != null) {
            // A runnable left in the tag means this submit came from a retry, so its count carries
            // over; otherwise counting restarts at 0.
            RetryRunnable retryRunnable = (RetryRunnable) view.getTag(2131492935);
            if (retryRunnable != null) {
                count = retryRunnable.retryCount;
            }
            this.retryCount = count;
            cancelRetry(this.viewRef.get());
        }
    }

    @Override
    public final void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable) {
        cancelRetry(this.viewRef.get());
    }

    @Override
    public final void onFailure(String id, Throwable throwable) {
        cancelRetry(this.viewRef.get());
        // With the default of 10, attempts run up to a count of 10; a count of 9 posts attempt 10
        // after 100 + 9 × 25 = 325 ms.
        if (this.retryCount < this.maxRetries) {
            View view = this.viewRef.get();
            Handler handler = view == null ? null : view.getHandler();
            // A detached view has no handler, so no retry is scheduled.
            if (handler != null) {
                RetryRunnable retryRunnable = new RetryRunnable(this.retryCount + 1);
                // Storing the runnable on the view lets cancelRetry and the next onSubmit find it.
                view.setTag(2131492935, retryRunnable);
                handler.postDelayed(retryRunnable, this.baseDelayMs + (((long) this.retryCount) * this.delayStepMs));
            }
        }
    }

    @Override
    public final void onRelease(String id) {
        cancelRetry(this.viewRef.get());
    }

    /**
     * Removes the tagged runnable from the view's handler but leaves the tag in place, so its
     * count is still readable.
     */
    protected static void cancelRetry(ImageView imageView) {
        if (imageView != null) {
            RetryRunnable retryRunnable = (RetryRunnable) imageView.getTag(2131492935);
            if (retryRunnable != null) {
                Handler handler = imageView.getHandler();
                if (handler != null) {
                    handler.removeCallbacks(retryRunnable);
                }
            }
        }
    }
}
