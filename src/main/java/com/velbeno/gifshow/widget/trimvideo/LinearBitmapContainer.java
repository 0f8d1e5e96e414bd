/*
 * Draws the pictures of a BitmapAdapter in one row, each in a cell of the adapter's item size
 * placed at index times item width, so cells never overlap. The adapter is asked again for size,
 * count and pictures on every measure and draw, and setAdapter triggers both.
 */
package com.velbeno.gifshow.widget.trimvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of equally sized pictures that its adapter hands out by index, drawn side by side; the
 * view is as wide as the row.
 */
public class LinearBitmapContainer extends View {
    public interface BitmapAdapter {
        int getItemWidth();

        int getItemHeight();

        int getItemCount();

        /** The picture at index, or null while it is not ready. */
        Bitmap getBitmap(int index);
    }

    private BitmapAdapter adapter;
    private final Rect target = new Rect();

    public LinearBitmapContainer(Context context) {
        super(context);
    }

    public LinearBitmapContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BitmapAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(BitmapAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adapter == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // The measure specs are ignored: 5 items of 100 x 60 px make the view 500 x 60 whatever
        // room the parent offers, so a long row can be wider than its parent.
        setMeasuredDimension(adapter.getItemWidth() * adapter.getItemCount(), adapter.getItemHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (adapter == null) {
            return;
        }
        int width = adapter.getItemWidth();
        int height = adapter.getItemHeight();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Bitmap bitmap = adapter.getBitmap(i);
            // A picture that is not ready (null) or already recycled leaves its cell empty. It is
            // drawn on a later onDraw, once the adapter returns it.
            if (bitmap != null && !bitmap.isRecycled()) {
                target.set(i * width, 0, (i + 1) * width, height);
                // With a null source rect the whole bitmap is scaled into the cell.
                canvas.drawBitmap(bitmap, null, target, null);
            }
        }
    }
}
