/*
 * Fetches the first photo's cover through Fresco on the task's background thread and passes the
 * result to the subclass. doInBackground hands the photos to loadBitmap, which picks a url, waits
 * for the drawable and returns a scaled-down or copied bitmap. onPostExecute then gives that
 * bitmap, or null, to onBitmapLoaded.
 */
package com.velbeno.gifshow.util;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.image.DrawableFuture;
import com.velbeno.image.FrescoImages;

/**
 * Loads a photo's picture (its cover) in the background, behind a progress dialog, scaled down so
 * that its longer side is at most the size limit (0 for no limit), and hands it to
 * onBitmapLoaded.
 */
public abstract class PhotoBitmapTask extends ProgressTask<Photo, Object> {
    /**
     * A limit of 0 or below leaves the bitmap at the size it was loaded.
     */
    private final int sizeLimit;

    public PhotoBitmapTask(GifshowActivity activity, int sizeLimit) {
        super(activity);
        this.sizeLimit = sizeLimit;
    }

    @Override
    protected final Object doInBackground(Photo... photos) {
        return loadBitmap(photos);
    }

    /** Null when the photo has no picture or it cannot be loaded. */
    protected Bitmap loadBitmap(Photo... photos) {
        // No photos, or a null first photo, give null without any fetch.
        if (photos == null || photos.length == 0 || photos[0] == null) {
            return null;
        }
        String url = coverUrl(photos[0]);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            DrawableFuture future = DrawableFuture.create();
            FrescoImages.fetchDrawable(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), future);
            Drawable drawable = future.awaitDrawable();
            if (!(drawable instanceof BitmapDrawable)) {
                return null;
            }
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (sizeLimit > 0 && longer > sizeLimit) {
                // Example: a limit of 1080 on a 1920x1080 image gives a scale of 0.5625 and a
                // 1080x608 result, since 607.5 rounds up.
                float scale = (float) sizeLimit / longer;
                return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            // Otherwise a mutable copy is returned, in the bitmap's own config, or in ARGB_8888
            // when that config is unknown.
            return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
        } catch (InterruptedException e) {
            // An interrupted wait also yields null.
            return null;
        }
    }

    /**
     * The photo's own cover url comes first, then the first entry of its meta's cover list.
     */
    private static String coverUrl(Photo photo) {
        if (!TextUtils.isEmpty(photo.coverUrl)) {
            return photo.coverUrl;
        }
        CdnInfo[] urls = photo.meta == null ? null : photo.meta.coverUrls;
        return urls != null && urls.length > 0 ? urls[0].url : null;
    }

    @Override
    public void onPostExecute(Object bitmap) {
        super.onPostExecute(bitmap);
        onBitmapLoaded((Bitmap) bitmap);
    }

    protected abstract void onBitmapLoaded(Bitmap bitmap);
}
