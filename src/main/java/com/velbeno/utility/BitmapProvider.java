/*
 * Draws the bitmap from getBitmap scaled to fill the drawable's bounds and reports that bitmap's
 * size as its intrinsic size; getBitmap is called on every draw and every size query.
 */
package com.velbeno.utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * A drawable whose bitmap is fetched only when it is first drawn (or measured): getBitmap supplies
 * it, and the drawable scales it into its bounds.
 */
public abstract class BitmapProvider extends Drawable {
    /**
     * Bitmap filtering smooths the picture when it is scaled to the bounds.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public abstract Bitmap getBitmap();

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = getBitmap();
        // A missing or recycled bitmap draws nothing.
        if (bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        Bitmap bitmap = getBitmap();
        // -1 tells the framework the drawable has no intrinsic size.
        return bitmap == null ? -1 : bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        Bitmap bitmap = getBitmap();
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Translucent because the bitmap may carry transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
