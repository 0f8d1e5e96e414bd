/*
 * setViewPager takes the pager's page count and current page, and hooks the pager's onPageSelected
 * to setSelectedPosition. The observer recounts the pages when the adapter reports a change, but
 * only once the caller has registered getDataSetObserver() on that adapter. onDraw centres one dot
 * per page across the view and fills the selected one.
 */
package com.velbeno.gifshow.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots under a pager: one a page, the selected one filled. It follows the pager's page
 * changes, and its data-set observer (registered on the pager's adapter) recounts the pages.
 */
public class CircleIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int count;
    private int selected;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            if (viewPager != null && viewPager.getAdapter() != null) {
                count = viewPager.getAdapter().getCount();
                // Keeps the selected dot inside the new range: selected 4 with 3 pages becomes 2,
                // and with 0 pages it becomes 0.
                selected = Math.min(selected, Math.max(count - 1, 0));
                invalidate();
            }
        }
    };

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.radius = 3 * getResources().getDisplayMetrics().density;
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        // A pager without an adapter counts as 0 pages, so no dots are drawn.
        this.count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        this.selected = viewPager.getCurrentItem();
        // Each call adds one more listener; listeners added by earlier calls stay attached.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectedPosition(position);
            }
        });
        invalidate();
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    public void setSelectedPosition(int position) {
        this.selected = position;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One page or none draws no dots.
        if (count <= 1) {
            return;
        }
        float gap = radius * 3;
        // Sets the first dot's x so the row is centred. With radius 6 px the gap is 18 px, so 4
        // dots span 54 px between the first and last centres, giving x = (width - 54) / 2.
        float x = (getWidth() - (count - 1) * gap) / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            canvas.drawCircle(x + i * gap, y, radius, paint);
        }
    }
}
