package com.velbeno.gifshow.util;

import android.content.res.Resources;
import android.text.style.ForegroundColorSpan;

/**
 * Spans for a clickable name: createTextSpan paints the name in the link colour of its span type
 * (every type uses HashTagSpan's default colour).
 */
public final class SpanUtils {
    private SpanUtils() {
    }

    public static Object createTextSpan(Resources resources, String text, String description, int type) {
        return new ForegroundColorSpan(HashTagSpan.DEFAULT_COLOR);
    }
}
