package com.velbeno.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A vertical RecyclerViewCompatScrollView that reports how far its content has scrolled in all,
 * the header and the list together, and tells a listener when it reaches the bottom and when the
 * scroll turns between up and down.
 */
public class VerticalRecyclerViewCompatScrollView extends RecyclerViewCompatScrollView {

    /** Told when scrolling reaches the bottom, and when it turns (true: now moving up). */
    public interface ScrollDirectionListener {
        void onScrolledToBottom();

        void onScrollDirectionChanged(boolean upOrDown);
    }

    private ScrollDirectionListener listener;
    private int lastDirection;

    public VerticalRecyclerViewCompatScrollView(Context context) {
        super(context);
    }

    public VerticalRecyclerViewCompatScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalRecyclerViewCompatScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollUpDownListener(ScrollDirectionListener listener) {
        this.listener = listener;
    }

    /** This view's own scroll plus the attached list's. */
    public int getConsumedScrollDistanceY() {
        return getScrollY() + (recyclerView != null ? recyclerView.computeVerticalScrollOffset() : 0);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener == null || t == oldt) {
            return;
        }
        int direction = t < oldt ? -1 : 1;
        if (direction != lastDirection) {
            lastDirection = direction;
            listener.onScrollDirectionChanged(direction < 0);
        }
        if (!canScrollVertically(1)) {
            listener.onScrolledToBottom();
        }
    }
}
