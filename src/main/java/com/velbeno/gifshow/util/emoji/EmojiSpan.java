/*
 * Draws an emoji drawable inline with text, scaled so its height matches the paint's text height
 * from ascent to descent.
 */
package com.velbeno.gifshow.util.emoji;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.velbeno.gifshow.widget.DrawableSpanBase;

public final class EmojiSpan extends DrawableSpanBase {
    private final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private short width = -1;
    private short height = -1;
    private float scale = 1.0F;
    private Drawable drawable;

    public EmojiSpan(Drawable drawable, String emojiName) {
        super(drawable, emojiName);
        this.drawable = drawable;
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end,
                             Paint.FontMetricsInt fm) {
        // The size is computed once, on the first getSize call, with that call's paint, and is
        // never recomputed for later paints. For example, ascent -28 and descent 7 give a text
        // height of 35, so a 72×72 drawable gets a scale of about 0.486 and bounds of 35×35.
        if (this.width < 0) {
            paint.getFontMetricsInt(this.fontMetrics);
            int textHeight =
                    Math.abs(this.fontMetrics.descent - this.fontMetrics.ascent);
            this.scale = textHeight * 1.0F / this.drawable.getIntrinsicHeight();
            this.height = (short) ((int) (this.drawable.getIntrinsicHeight() * this.scale));
            this.width = (short) ((int) (this.drawable.getIntrinsicWidth() * this.scale));
            this.drawable.setBounds(0, 0, this.width, this.height);
        }

        // Copies the text's font metrics into fm so the emoji does not change the line height.
        if (fm != null) {
            fm.ascent = this.fontMetrics.ascent;
            fm.descent = this.fontMetrics.descent;
            fm.top = this.fontMetrics.top;
            fm.bottom = this.fontMetrics.bottom;
        }

        return this.width;
    }
}
