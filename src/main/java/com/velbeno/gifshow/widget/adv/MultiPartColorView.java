/*
 * Paints a bar as solid rectangles, one per ColorPart, each filling the view's full height between
 * its start and end x in the view's own pixels. setParts swaps the list and schedules a redraw,
 * and onDraw paints the parts in list order, so a later part covers an earlier one where they
 * overlap.
 */
package com.velbeno.gifshow.widget.adv;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A bar painted in coloured parts; each part spans pixels [start, end) of the bar.
 */
public class MultiPartColorView extends View {
    public static final class ColorPart {
        public int start;
        public int end;
        public int color;

        public ColorPart(int start, int end, int color) {
            this.start = start;
            this.end = end;
            this.color = color;
        }

        public ColorPart copy() {
            return new ColorPart(start, end, color);
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ColorPart> parts = new ArrayList<>();

    public MultiPartColorView(Context context) {
        super(context);
    }

    public MultiPartColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParts(List<ColorPart> parts) {
        // A null list becomes an empty one so onDraw can loop without a null check; a non-null
        // list is kept by reference, so later edits to it appear on the next redraw.
        this.parts = parts != null ? parts : new ArrayList<ColorPart>();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ColorPart part : parts) {
            paint.setColor(part.color);
            canvas.drawRect(part.start, 0, part.end, getHeight(), paint);
        }
    }
}
