package com.velbeno.utility.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/** A bitmap drawable whose owner frees the bitmap when done; a freed one draws nothing. */
public class RecyclableBitmapDrawable extends BitmapDrawable {
    public RecyclableBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }

    public void recycle() {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            super.draw(canvas);
        }
    }
}
