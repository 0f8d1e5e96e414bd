/*
 * Loads one photo as a Bitmap inside a progress-dialog task. doInBackground treats its arguments
 * as a Photo array and uses only the first photo. It builds a middle-size Fresco request,
 * optionally resized to a size-by-size square, and blocks on a DrawableFuture until a drawable
 * arrives. The bitmap goes to onBitmapLoaded, unless the task was cancelled, in which case it is
 * recycled instead.
 */
package com.velbeno.gifshow.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.image.DrawableFuture;
import com.velbeno.image.FrescoImages;

public abstract class BitmapLoadTask extends DialogUtil.DialogTask {

    /**
     * Edge length passed to ResizeOptions for both width and height; 0 or less keeps the request
     * unresized.
     */
    private int size = 0;

    @Override
    protected final Object doInBackground(Object[] args) {
        // The cast succeeds only when execute received an actual Photo[] array.
        return loadBitmaps((Photo[]) args);
    }

    @Override
    public final void onPostExecute(Object object) {
        Bitmap bitmap = (Bitmap) object;
        super.onPostExecute(bitmap);
        if (bitmap != null) {
            // This covers a cancel that lands after loading finished: the bitmap is recycled and
            // onBitmapLoaded is skipped.
            if (this.cancelled.get()) {
                bitmap.recycle();
                return;
            }
            onBitmapLoaded(bitmap);
        }
    }

    public BitmapLoadTask(GifshowActivity activity, int size) {
        super(activity);
        this.size = size;
    }

    private Bitmap loadBitmaps(Photo... photos) {
        Bitmap bitmap = null;
        try {
            bitmap = loadBitmap(photos[0]);
        } catch (Exception ex) {
            // Any failure, including an empty photo array, is logged and yields null, which
            // onPostExecute ignores.
            ErrorLogger.log("loadbitmap", ex);
        }
        return bitmap;
    }

    @Override
    public final void onCancelled(Object result) {
        // A bitmap result is recycled before the parent's cancel handling; any exception from the
        // cast or the recycle is swallowed.
        try {
            Bitmap bitmap = (Bitmap) result;
            if (bitmap != null) {
                bitmap.recycle();
            }
        } catch (Exception ex) {

        }
        super.onCancelled(result);
    }

    public abstract void onBitmapLoaded(Bitmap bitmap);

    private Bitmap loadBitmap(Photo photo) {
        // Only the first request built by the factory is used.
        ImageRequest[] requests = ImageRequestFactory.buildPhotoRequests(photo, PhotoImageSize.MIDDLE);

        ImageRequest requestBase = requests[0];
        ImageRequest request;
        if (size > 0) {
            ImageRequestBuilder requestBuilder = ImageRequestBuilder.fromRequest(requestBase);
            requestBuilder.setResizeOptions(new com.facebook.imagepipeline.common.ResizeOptions(size, size));
            request = requestBuilder.build();
        } else {
            request = requestBase;
        }

        DrawableFuture future = DrawableFuture.create();

        FrescoImages.fetchDrawable(request, future);

        Bitmap bitmap = null;
        try {
            // Blocks this background thread until Fresco delivers or fails; a failure or a
            // non-bitmap drawable gives null.
            Drawable drawable = future.awaitDrawable();
            if (drawable instanceof BitmapDrawable) {
                bitmap = ((BitmapDrawable) drawable).getBitmap();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return bitmap;
    }
}
