package com.velbeno.gifshow.widget;

import android.graphics.Paint;

/**
 * Finds the largest text size, no larger than the paint's own, at which a text fits a width
 * (the profile's follow button and counters).
 */
public class TextFitter {
    private final Paint measurePaint = new Paint();

    public float fitTextSize(Paint paint, int width, CharSequence text) {
        float size = paint.getTextSize();
        if (width <= 0 || text == null) {
            return size;
        }
        this.measurePaint.set(paint);
        this.measurePaint.setTextSize(size);
        while (size > 1.0f && this.measurePaint.measureText(text, 0, text.length()) > width) {
            size -= 1.0f;
            this.measurePaint.setTextSize(size);
        }
        return size;
    }
}
