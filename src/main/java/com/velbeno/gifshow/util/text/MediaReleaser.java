package com.velbeno.gifshow.util.text;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** A bitmap drawable whose owner recycles the bitmap with release once no view shows it. */
public class MediaReleaser extends BitmapDrawable {
    public MediaReleaser(Bitmap bitmap) {
        super(bitmap);
    }

    public void release() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
