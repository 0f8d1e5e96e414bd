package com.velbeno.gifshow.util;

import android.content.res.Resources;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Spans that give a run of text its own look: createSpan paints it in the given colour, size and
 * horizontal scale (bold when asked), as the text view around it would otherwise.
 */
public final class RichTextSpans {
    private RichTextSpans() {
    }

    public static Object createSpan(Resources resources, String text, String description, int lineHeight, int color, float textSize, float textScaleX, boolean bold) {
        return new TextLookSpan(color, textSize, textScaleX, bold);
    }

    static final class TextLookSpan extends MetricAffectingSpan {
        private final int color;
        private final float textSize;
        private final float textScaleX;
        private final boolean bold;

        TextLookSpan(int color, float textSize, float textScaleX, boolean bold) {
            this.color = color;
            this.textSize = textSize;
            this.textScaleX = textScaleX;
            this.bold = bold;
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTextSize(this.textSize);
            paint.setTextScaleX(this.textScaleX);
            paint.setFakeBoldText(this.bold);
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            updateMeasureState(paint);
            paint.setColor(this.color);
        }
    }
}
