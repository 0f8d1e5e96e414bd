/*
 * The setters only store a value and invalidate; onDraw works out the dot size and placement from
 * the view's current size on every draw.
 */
package com.velbeno.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager, one a page, centred; the current page's dot is white, the others
 * grey. setScale sizes the dots (1 = 3 dp radius).
 */
public class PageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int itemCount;
    private int pageIndex;
    private float scale = 1f;

    public PageIndicator(Context context) {
        super(context);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        invalidate();
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        invalidate();
    }

    public void setScale(float scale) {
        this.scale = scale;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (itemCount <= 0) {
            return;
        }
        // The radius in pixels: at density 2 and scale 1 it is 6 px.
        float radius = 3 * scale * getResources().getDisplayMetrics().density;
        // The centres are three radii apart, leaving one radius of space between dots.
        float gap = radius * 3;
        // The first centre, chosen so the row is centred: with a width of 100, three dots and a
        // gap of 18, it is (100 - 36) / 2 = 32, and the centres fall at 32, 50 and 68.
        float x = (getWidth() - (itemCount - 1) * gap) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < itemCount; i++) {
            // A pageIndex outside 0 to itemCount - 1 leaves every dot in the second colour.
            paint.setColor(i == pageIndex ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * gap, y, radius, paint);
        }
    }
}
