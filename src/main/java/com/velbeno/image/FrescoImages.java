/*
 * Helpers around the Fresco image pipeline. fetchDrawable decodes a request asynchronously and,
 * through BitmapDataSubscriber, hands a BitmapDrawable or null to a DrawableCallback on the main
 * thread. getCachedBitmap reads synchronously from the bitmap memory cache only. Both paths copy
 * the pipeline's bitmap before closing its CloseableReference, so what callers receive does not
 * depend on the pipeline keeping that bitmap alive. The interfaces here are callbacks used by
 * other classes in this package.
 */
package com.velbeno.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.Executor;

public final class FrescoImages {

    @TargetApi(11)
    public static void fetchDrawable(ImageRequest request, DrawableCallback callback) {
        Executor executor;
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, null);
        final BitmapDataSubscriber drawableSubscriber = new BitmapDataSubscriber(callback);
        // From API 11 the subscriber's work, including the resize, runs on AsyncTask's shared
        // pool; delivery to the callback still goes through the main-thread Handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            executor = AsyncTask.THREAD_POOL_EXECUTOR;
        } else {
            // runs the work on the calling thread
            executor = new Executor() {
                @Override
                public final void execute(Runnable command) {
                    command.run();
                }
            };
        }
        dataSource.subscribe(drawableSubscriber, executor);
    }

    /**
     * Returns an immutable copy of the cached bitmap, or null when nothing for this request is in
     * the memory cache. The result is read at once without waiting, and the reference and the data
     * source are closed in finally blocks either way; a cached image that is not a CloseableBitmap
     * makes the cast throw.
     */
    public static Bitmap getCachedBitmap(ImageRequest request) {
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchImageFromBitmapCache(request, null);
        try {
            CloseableReference<CloseableImage> ref = dataSource.getResult();
            if (ref == null) {
                return null;
            }
            try {
                Bitmap bitmap = ((CloseableBitmap) ref.get()).getUnderlyingBitmap();
                // Passing false gives an immutable copy owned by the caller, separate from the
                // reference closed below.
                return bitmap.copy(bitmap.getConfig(), false);
            } finally {
                CloseableReference.closeSafely(ref);
            }
        } finally {
            dataSource.close();
        }
    }

    /** Copies the bitmap one pixel larger; falls back to half size if that fails. */
    static Bitmap resizeBitmap(Bitmap bitmap) {
        // Because the target size always differs from the source, createScaledBitmap builds a new
        // bitmap instead of returning the input, which keeps it usable after the caller closes the
        // source reference. Catching Throwable also covers OutOfMemoryError: 800x600 becomes
        // 801x601, or 400x300 on failure.
        try {
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + 1, bitmap.getHeight() + 1, false);
        } catch (Throwable t) {
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
        }
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    /**
     * A null callback is allowed; each delivery checks for it on the main thread.
     */
    static final class BitmapDataSubscriber
            extends BaseDataSubscriber<CloseableReference<CloseableImage>> {
        final DrawableCallback callback;
        /**
         * Bound to the main Looper, so every onDrawable call runs on the UI thread.
         */
        final Handler handler = new Handler(Looper.getMainLooper());

        BitmapDataSubscriber(DrawableCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void onCancellation(final DataSource<CloseableReference<CloseableImage>> dataSource) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (BitmapDataSubscriber.this.callback != null) {
                        dataSource.getFailureCause();
                    }
                }
            });
        }

        @Override
        protected final void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            // Only a finished result is handled; intermediate results, such as progressive ones,
            // are ignored.
            if (dataSource.isFinished() && dataSource.hasResult()) {
                CloseableReference<CloseableImage> imageRef = dataSource.getResult();
                try {
                    // An invalid reference throws IllegalStateException; the finally block still
                    // closes it, and no drawable is delivered from this path.
                    Preconditions.checkState(CloseableReference.isValid(imageRef));
                    CloseableImage image = imageRef.get();
                    // Any other image class gets a null drawable; the finally block still closes the reference.
                    if (!(image instanceof CloseableStaticBitmap)) {
                        onFailureImpl(dataSource);
                        return;
                    }
                    final Drawable drawable = new BitmapDrawable(
                            FrescoImages.resizeBitmap(((CloseableStaticBitmap) image).getUnderlyingBitmap()));
                    // Success is posted to the front of the main queue, so it runs before other
                    // pending messages, while failures use an ordinary post.
                    this.handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public final void run() {
                            if (BitmapDataSubscriber.this.callback != null) {
                                BitmapDataSubscriber.this.callback.onDrawable(drawable);
                            }
                        }
                    });
                } finally {
                    // Closing here does not affect the drawable, which wraps the resized copy and
                    // not the pipeline's bitmap.
                    CloseableReference.closeSafely(imageRef);
                }
            }
        }

        @Override
        protected final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (BitmapDataSubscriber.this.callback != null) {
                        BitmapDataSubscriber.this.callback.onDrawable(null);
                    }
                }
            });
        }
    }

    public interface SaveCallback {
        void onSaved(boolean success);
    }

}
