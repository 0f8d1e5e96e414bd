/*
 * A linear layout manager that chooses which item a SnappyRecyclerView settles on.
 * findSnapPosition serves flings, and getSnapPosition serves releases without a fling. Both read
 * only the first attached child and return its position or the next one.
 */
package com.velbeno.gifshow.message;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.utility.ViewUtils;

public class SnappyLinearLayoutManager extends LinearLayoutManager implements SnapPositionProvider {
    /**
     * A velocity threshold of 200 dp in pixels, computed once from the app context when the class
     * loads.
     */
    private static final int minFlingDistance = ViewUtils.dip2px(GifshowApplication.getAppContext(), 200.0f);

    public SnappyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public final int findSnapPosition(int velocityX, int velocityY) {
        // With no attached children, position 0 is returned.
        if (getChildCount() == 0) {
            return 0;
        }
        // Orientation 0 is horizontal, so the x velocity and left edge are used. Otherwise the y
        // velocity and top edge are.
        if (getOrientation() == 0) {
            return adjustSnapPosition(velocityX, getChildAt(0).getLeft(), getChildAt(0).getWidth(), getPosition(getChildAt(0)));
        }
        return adjustSnapPosition(velocityY, getChildAt(0).getTop(), getChildAt(0).getHeight(), getPosition(getChildAt(0)));
    }

    private static int adjustSnapPosition(int velocity, int offset, int size, int firstPosition) {
        int position = firstPosition;
        if (Math.abs(velocity) < minFlingDistance) {
            // A slow fling keeps the first item while its midpoint is still on screen. For
            // example, size 400 and offset -250 give -50, which is below 0, so the next item is
            // chosen.
            return position + (((size / 2) + offset >= 0 ? 0 : 1) != 0 ? 1 : 0);
        }
        // A fast fling moves one item forward for positive velocity and stays on the first visible
        // item for negative velocity.
        return velocity >= 0 ? position + 1 : position;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected final int getHorizontalSnapPreference() {
                // 1 is SNAP_TO_END, so the target is aligned with the end of the list in both
                // orientations.
                return 1;
            }

            @Override
            protected final int getVerticalSnapPreference() {
                return 1;
            }

            @Override
            public final PointF computeScrollVectorForPosition(int targetPosition) {
                return SnappyLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    @Override
    public final int getSnapPosition() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        int position = getPosition(child);
        // Moves on once more than half of the first child has scrolled off. A 400 px child with
        // its top at -201 gives 201 > 200, so the next position is returned.
        if (getOrientation() == 0 && Math.abs(child.getLeft()) > child.getMeasuredWidth() / 2) {
            return position + 1;
        }
        if (getOrientation() == 1 && Math.abs(child.getTop()) > child.getMeasuredHeight() / 2) {
            return position + 1;
        }
        return position;
    }
}
