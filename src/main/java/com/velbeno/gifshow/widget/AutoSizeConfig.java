package com.velbeno.gifshow.widget;

import android.text.TextPaint;

/** The bounds TextSizeAdjuster fits text between, and the line spacing it measures with. */
final class AutoSizeConfig {
    float minTextSize;
    float maxTextSize;
    float spacingMultiplier = 1.0f;
    float spacingExtra;

    /** The largest size from maxTextSize down, 1 px a step, at which text fits width on one line; minTextSize at least. */
    float getFitTextSize(TextPaint paint, int width, CharSequence text) {
        TextPaint measure = new TextPaint(paint);
        float size = maxTextSize > 0 ? maxTextSize : paint.getTextSize();
        while (size > minTextSize) {
            measure.setTextSize(size);
            if (measure.measureText(text, 0, text.length()) <= width) {
                break;
            }
            size = Math.max(size - 1.0f, minTextSize);
        }
        return size;
    }
}
