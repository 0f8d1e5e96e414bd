package com.velbeno.gifshow.recycler.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.velbeno.gifshow.widget.KeyboardAwareView;

/**
 * Scrolls back to the top when the keyboard layer asks for it. A drag past either end is told to
 * its OverScrollCallback (-1 toward the start, 1 toward the end).
 */
public class CustomRecyclerView extends RecyclerView implements KeyboardAwareView {
    public interface OverScrollCallback {
        void onOverScrolled(int dir);
    }

    private OverScrollCallback callBack;
    private float lastTouch;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override // com.velbeno.gifshow.widget.KeyboardAwareView
    public final void scrollToEdge() {
        int count = getChildCount();
        // With no attached children there is nothing to scroll, and this check also keeps the
        // division below from dividing by zero.
        if (count != 0) {
            // Go back to the first item; how depends on how far down the list is.
            if (getChildLayoutPosition(getChildAt(0)) / count > 2) {
                scrollToPosition(0);
            } else {
                smoothScrollToPosition(0);
            }
        }
    }

    public final void setCallBack(OverScrollCallback callBack) {
        this.callBack = callBack;
    }

    /**
     * With reverse on, earlier children are drawn over later ones.
     */
    public final void setReverseChildDrawingOrder(boolean reverse) {
        setChildDrawingOrderCallback(!reverse ? null : new ChildDrawingOrderCallback() {
            @Override
            public int onGetChildDrawingOrder(int childCount, int i) {
                return childCount - 1 - i;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (callBack != null && getLayoutManager() != null) {
            boolean vertical = getLayoutManager().canScrollVertically();
            float touch = vertical ? e.getY() : e.getX();
            if (e.getActionMasked() == MotionEvent.ACTION_MOVE && touch != lastTouch) {
                // A finger moving down (or right) scrolls toward the start.
                int dir = touch > lastTouch ? -1 : 1;
                if (vertical ? !canScrollVertically(dir) : !canScrollHorizontally(dir)) {
                    callBack.onOverScrolled(dir);
                }
            }
            lastTouch = touch;
        }
        return super.onTouchEvent(e);
    }
}
