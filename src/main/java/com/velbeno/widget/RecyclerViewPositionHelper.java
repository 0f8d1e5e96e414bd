/*
 * Wraps one RecyclerView and reads its layout manager once, at construction; create rejects a null
 * list. findFirstVisibleItemPosition works for any manager: it picks the scroll axis, then scans
 * every attached child and keeps the smallest adapter position among the children that overlap the
 * padded area.
 */
package com.velbeno.widget;

import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Finds the first item of a list that shows on screen, whatever its layout manager (linear, grid
 * or staggered).
 */
public final class RecyclerViewPositionHelper {
    public final RecyclerView recyclerView;
    public final RecyclerView.LayoutManager layoutManager;

    RecyclerViewPositionHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Read only here, so a layout manager set on the list later is not seen; if the list has
        // none yet, the finder always answers NO_POSITION.
        this.layoutManager = recyclerView.getLayoutManager();
    }

    public static RecyclerViewPositionHelper create(RecyclerView recyclerView) {
        if (recyclerView == null) {
            throw new NullPointerException("Recycler View is null");
        }
        return new RecyclerViewPositionHelper(recyclerView);
    }

    /** The adapter position of the first child at least partly inside the list, or NO_POSITION. */
    public final int findFirstVisibleItemPosition() {
        if (layoutManager == null) {
            return RecyclerView.NO_POSITION;
        }
        OrientationHelper helper = layoutManager.canScrollVertically()
                ? OrientationHelper.createVerticalHelper(layoutManager)
                : OrientationHelper.createHorizontalHelper(layoutManager);
        int start = helper.getStartAfterPadding();
        int end = helper.getEndAfterPadding();
        int first = RecyclerView.NO_POSITION;
        // Every child is checked and the minimum kept, so the answer does not depend on the order
        // in which the manager holds its children.
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            // The overlap test is strict: with start 10 and end 500, a child spanning 0..10 fails
            // (10 > 10 is false) and is skipped.
            if (helper.getDecoratedStart(child) < end && helper.getDecoratedEnd(child) > start) {
                int position = recyclerView.getChildAdapterPosition(child);
                // Children with no adapter position are ignored rather than ending the search.
                if (position != RecyclerView.NO_POSITION && (first == RecyclerView.NO_POSITION || position < first)) {
                    first = position;
                }
            }
        }
        return first;
    }
}
