/*
 * A RecyclerView that snaps to single items whenever its layout manager is a SnapPositionProvider.
 * A fling becomes a smooth scroll to findSnapPosition, and a release without a fling snaps to
 * getSnapPosition. With any other layout manager it behaves as a normal RecyclerView, and
 * disableSnappy turns both kinds of snapping off.
 */
package com.velbeno.gifshow.message;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public final class SnappyRecyclerView extends RecyclerView {
    public boolean disableSnappy = false;

    public SnappyRecyclerView(Context context) {
        super(context);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnappyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final boolean fling(int velocityX, int velocityY) {
        if (!(getLayoutManager() instanceof SnapPositionProvider)) {
            return super.fling(velocityX, velocityY);
        }
        if (this.disableSnappy) {
            // While disabled, no fling and no snap starts, and false reports that the fling was
            // not handled.
            return false;
        }
        // The list's own fling momentum is replaced by a scroll to exactly one item.
        super.smoothScrollToPosition(((SnapPositionProvider) getLayoutManager()).findSnapPosition(velocityX, velocityY));
        return true;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent e) {
        // Default touch handling runs first, so the scroll state checked below already reflects
        // this event.
        boolean result = super.onTouchEvent(e);
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof SnapPositionProvider)) {
            return result;
        }
        // Snaps only for ACTION_UP or ACTION_CANCEL while the scroll state is SCROLL_STATE_IDLE. If a fling is already
        // scrolling, it does the snapping instead.
        if (!(e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) || getScrollState() != SCROLL_STATE_IDLE || this.disableSnappy) {
            return result;
        }
        // Settles on whichever item is mostly showing.
        smoothScrollToPosition(((SnapPositionProvider) layoutManager).getSnapPosition());
        return result;
    }

    /**
     * Same effect as writing the public field directly.
     */
    public final void setDisableSnappy(boolean disableSnappy_) {
        this.disableSnappy = disableSnappy_;
    }
}
