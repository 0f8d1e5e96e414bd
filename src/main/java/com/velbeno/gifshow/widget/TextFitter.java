package com.velbeno.gifshow.widget;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * Finds the text size (pixels) at which a text fits a width: the paint's own size when it fits
 * already, else the largest smaller size that fits, down to minSize.
 */
public class TextFitter {
    public float minSize = 8f;

    public float fitTextSize(Paint paint, int width, CharSequence text) {
        float size = paint.getTextSize();
        if (width <= 0 || text == null) {
            return size;
        }
        TextPaint probe = new TextPaint(paint);
        String s = text.toString();
        while (size > minSize && probe.measureText(s) > width) {
            size = Math.max(minSize, size - 1f);
            probe.setTextSize(size);
        }
        return size;
    }
}
