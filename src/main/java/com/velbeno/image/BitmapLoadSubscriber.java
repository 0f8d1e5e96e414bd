package com.velbeno.image;

import android.graphics.Bitmap;

import com.velbeno.utility.Log;

/**
 * Unlike the other callbacks here, callback is used without a null check.
 */
public final class BitmapLoadSubscriber extends com.facebook.imagepipeline.d.b {
    final FrescoImages.BitmapCallback callback;

    public BitmapLoadSubscriber(FrescoImages.BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void a(Bitmap bitmap) {
        this.callback.onBitmap(bitmap);
        Log.i("FrescoUtils", "download ok:" + bitmap);
    }

    @Override
    protected final void e(com.facebook.datasource.b<com.facebook.common.references.a<com.facebook.imagepipeline.e.b>> dataSource) {
        // Failure is reported to the callback as a null bitmap.
        this.callback.onBitmap(null);
        Log.e("FrescoUtils", "download onFailure");
    }
}
