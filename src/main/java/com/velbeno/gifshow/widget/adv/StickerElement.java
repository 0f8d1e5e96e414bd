/*
 * An EditorElement whose content is a bitmap: its reported size is the bitmap's size, and it is
 * drawn centred on the canvas origin.
 */
package com.velbeno.gifshow.widget.adv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** A picture sticker on the ImageEditor. */
public class StickerElement extends EditorElement {
    final Bitmap bitmap;
    final String name;

    public StickerElement(Bitmap bitmap, String name, float centerX, float centerY) {
        super(centerX, centerY);
        this.bitmap = bitmap;
        this.name = name;
    }

    @Override
    protected float getContentWidth() {
        return bitmap.getWidth();
    }

    @Override
    protected float getContentHeight() {
        return bitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        // A new Paint with bitmap filtering is made on each draw, so the bitmap is smoothed when
        // the canvas is scaled or rotated.
        canvas.drawBitmap(bitmap, -bitmap.getWidth() / 2.0F, -bitmap.getHeight() / 2.0F, new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
