package com.velbeno.gifshow.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

/**
 * An icon set into text (before a count or a list of names): a drawable, size pixels high and wide
 * (0 keeps its own size), centred on the line, with spacing pixels after it.
 */
public class IconSpan {
    private final Context context;
    private final int iconRes;
    public int size;
    /** The same as size, under the name some callers set. */
    public int iconSize;
    public int spacing;

    public IconSpan(Context context, int iconRes) {
        this.context = context;
        this.iconRes = iconRes;
    }

    /** One character of text that shows the icon. */
    public SpannableString build() {
        final Drawable drawable = context.getResources().getDrawable(iconRes);
        int side = size > 0 ? size : iconSize;
        int width = side > 0 ? side : drawable.getIntrinsicWidth();
        int height = side > 0 ? side : drawable.getIntrinsicHeight();
        drawable.setBounds(0, 0, width, height);
        SpannableString text = new SpannableString(" ");
        text.setSpan(new ReplacementSpan() {
            @Override
            public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
                if (fm != null) {
                    Paint.FontMetricsInt font = paint.getFontMetricsInt();
                    int lineHeight = font.descent - font.ascent;
                    if (drawable.getBounds().height() > lineHeight) {
                        int extra = (drawable.getBounds().height() - lineHeight) / 2;
                        fm.ascent = font.ascent - extra;
                        fm.descent = font.descent + extra;
                        fm.top = fm.ascent;
                        fm.bottom = fm.descent;
                    }
                }
                return drawable.getBounds().width() + spacing;
            }

            @Override
            public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
                canvas.save();
                canvas.translate(x, top + (bottom - top - drawable.getBounds().height()) / 2f);
                drawable.draw(canvas);
                canvas.restore();
            }
        }, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    public SpannableString toSpannable() {
        return build();
    }
}
