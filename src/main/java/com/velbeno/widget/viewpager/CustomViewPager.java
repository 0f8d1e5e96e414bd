/*
 * The pager still pages as usual: every event goes on to ViewPager, and the listener calls consume
 * nothing. trackEdge sees each event from both the intercept path and the touch path. A DOWN
 * records the start and rearms the report; a MOVE compares the horizontal travel with the slop and
 * with the current page.
 */
package com.velbeno.widget.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A ViewPager that reports a drag past its first page (left edge) or its last page (right edge),
 * once per gesture, when the finger travels more than the touch slop.
 */
public class CustomViewPager extends ViewPager {

    public interface OnEdgeSlideListener {
        void onLeftEdgeSlide();

        void onRightEdgeSlide();
    }

    private OnEdgeSlideListener edgeSlideListener;
    /**
     * Starts at the system touch slop; setTouchSlop can replace it.
     */
    private int touchSlop;
    private float downX;
    /**
     * Set by the first report in a gesture and cleared by the next DOWN.
     */
    private boolean edgeReported;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnEdgeSlideListener(OnEdgeSlideListener listener) {
        this.edgeSlideListener = listener;
    }

    public void setTouchSlop(int touchSlop) {
        this.touchSlop = touchSlop;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The same MOVE can reach both methods; edgeReported keeps it from being reported twice.
        trackEdge(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        trackEdge(event);
        return super.onTouchEvent(event);
    }

    private void trackEdge(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                edgeReported = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing is reported without a listener or an adapter.
                if (edgeReported || edgeSlideListener == null || getAdapter() == null) {
                    break;
                }
                // Positive when the finger has moved right since the DOWN.
                float dx = event.getX() - downX;
                // With a slop of 8, a finger 12 px to the right of its start on page 0 reports the
                // left edge.
                if (dx > touchSlop && getCurrentItem() == 0) {
                    edgeReported = true;
                    edgeSlideListener.onLeftEdgeSlide();
                } else if (dx < -touchSlop && getCurrentItem() == getAdapter().getCount() - 1) {
                    edgeReported = true;
                    edgeSlideListener.onRightEdgeSlide();
                }
                break;
            default:
                break;
        }
    }
}
