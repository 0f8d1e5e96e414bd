package com.velbeno.image;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.internal.g;
import com.facebook.imagepipeline.request.ImageRequest;

import java.util.concurrent.Executor;

public final class FrescoImages {

    @TargetApi(11)
    public static void fetchDrawable(ImageRequest request, DrawableCallback callback) {
        Executor executor;
        com.facebook.datasource.b<com.facebook.common.references.a<com.facebook.imagepipeline.e.b>> dataSource =
                com.facebook.drawee.backends.pipeline.c.c().fetchDecodedImage(request, null);
        final BitmapDataSubscriber drawableSubscriber = new BitmapDataSubscriber(callback);
        // AsyncTask.THREAD_POOL_EXECUTOR exists only from API 11, so older versions get a direct
        // executor.
        if (Build.VERSION.SDK_INT >= 11) {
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
        dataSource.a(drawableSubscriber, executor);
    }

    /**
     * Looks only in the bitmap memory cache and never starts a fetch; returns null when no
     * reference comes back. The reference and data source are released before returning.
     */
    public static Bitmap getCachedBitmap(ImageRequest request) {
        com.facebook.datasource.b<com.facebook.common.references.a<com.facebook.imagepipeline.e.b>> dataSource =
                com.facebook.drawee.backends.pipeline.c.c().fetchImageFromBitmapCache(request, null);
        try {
            com.facebook.common.references.a<com.facebook.imagepipeline.e.b> ref = dataSource.d();
            if (ref == null) {
                return null;
            }
            try {
                return ((com.facebook.imagepipeline.e.a) ref.a()).a();
            } finally {
                com.facebook.common.references.a.c(ref);
            }
        } finally {
            dataSource.g();
        }
    }

    /** Copies the bitmap one pixel larger; falls back to half size if that fails. */
    static Bitmap resizeBitmap(Bitmap bitmap) {
        try {
            // Catching Throwable lets an OutOfMemoryError on the larger copy reach the fallback.
            // E.g. 100x80 becomes 101x81, or 50x40 on failure.
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() + 1, bitmap.getHeight() + 1, false);
        } catch (Throwable t) {
            return Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
        }
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);
    }

    static final class BitmapDataSubscriber
            extends com.facebook.datasource.a<com.facebook.common.references.a<com.facebook.imagepipeline.e.b>> {
        final DrawableCallback callback;
        /**
         * Bound to the main looper, so every callback below runs on the main thread.
         */
        final Handler handler = new Handler(Looper.getMainLooper());

        BitmapDataSubscriber(DrawableCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void c(final com.facebook.datasource.b<com.facebook.common.references.a<com.facebook.imagepipeline.e.b>> dataSource) {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    if (BitmapDataSubscriber.this.callback != null) {
                        dataSource.f();
                    }
                }
            });
        }

        @Override
        protected final void d(com.facebook.datasource.b<com.facebook.common.references.a<com.facebook.imagepipeline.e.b>> dataSource) {
            if (dataSource.b() && dataSource.c()) {
                com.facebook.common.references.a<com.facebook.imagepipeline.e.b> imageRef = dataSource.d();
                try {
                    g.b(com.facebook.common.references.a.a(imageRef));
                    com.facebook.imagepipeline.e.b image = imageRef.a();
                    // Any other image class throws; the finally block still closes the reference.
                    if (!(image instanceof com.facebook.imagepipeline.e.c)) {
                        throw new UnsupportedOperationException("Unrecognized image class: " + image);
                    }
                    // The drawable wraps the scaled copy from resizeBitmap, not the pipeline's
                    // bitmap, so the reference can be closed before the posted runnable runs.
                    final Drawable drawable = new BitmapDrawable(
                            FrescoImages.resizeBitmap(((com.facebook.imagepipeline.e.c) image).a_4));
                    // Success goes to the front of the main queue; failure is posted normally.
                    this.handler.postAtFrontOfQueue(new Runnable() {
                        @Override
                        public final void run() {
                            if (BitmapDataSubscriber.this.callback != null) {
                                BitmapDataSubscriber.this.callback.onDrawable(drawable);
                            }
                        }
                    });
                } finally {
                    com.facebook.common.references.a.c(imageRef);
                }
            }
        }

        @Override
        protected final void e(com.facebook.datasource.b<com.facebook.common.references.a<com.facebook.imagepipeline.e.b>> dataSource) {
            // A failure reaches the callback as a null drawable.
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
