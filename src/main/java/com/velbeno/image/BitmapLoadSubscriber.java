/*
 * Adapts Fresco's bitmap subscriber to a BitmapCallback: a decoded bitmap is passed to onBitmap
 * and then logged, while a failure passes null. The callback therefore has to accept null, and it
 * runs on whatever executor the subscriber was registered with.
 */
package com.velbeno.image;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.velbeno.utility.Log;

public final class BitmapLoadSubscriber extends BaseBitmapDataSubscriber {
    final FrescoImages.BitmapCallback callback;

    public BitmapLoadSubscriber(FrescoImages.BitmapCallback callback) {
        this.callback = callback;
    }

    @Override
    protected final void onNewResultImpl(Bitmap bitmap) {
        this.callback.onBitmap(bitmap);
        Log.i("FrescoUtils", "download ok:" + bitmap);
    }

    @Override
    protected final void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        this.callback.onBitmap(null);
        Log.e("FrescoUtils", "download onFailure");
    }
}
