package com.velbeno.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The atlas detail page's scroll view: vertical drags scroll the page, while a drag that goes more
 * sideways than down is left to the picture pager inside it.
 */
public class HorizontalRecyclerViewCompatScrollView extends RecyclerViewCompatScrollView {
    private final int touchSlop;
    private float downX;
    private float downY;

    public HorizontalRecyclerViewCompatScrollView(Context context) {
        this(context, null);
    }

    public HorizontalRecyclerViewCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    return false;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(event);
    }
}
