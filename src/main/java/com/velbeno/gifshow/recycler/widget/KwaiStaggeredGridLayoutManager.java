/*
 * Staggered grid layout manager whose vertical scroll, scroll-state and item-update callbacks
 * catch any Exception from the superclass instead of letting it propagate.
 */
package com.velbeno.gifshow.recycler.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

public class KwaiStaggeredGridLayoutManager extends StaggeredGridLayoutManager {
    public KwaiStaggeredGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public KwaiStaggeredGridLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // On an exception the scroll reports 0 pixels consumed, which RecyclerView treats as no
        // movement for that step.
        try {
            return super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        // An exception here is dropped, so the state change is handled only as far as the
        // superclass got before throwing.
        try {
            super.onScrollStateChanged(state);
        } catch (Exception e) {
        }
    }

    /**
     * Item updates follow the same rule: a failing update leaves the grid as the superclass left
     * it.
     */
    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount, Object payload) {
        try {
            super.onItemsUpdated(recyclerView, positionStart, itemCount, payload);
        } catch (Exception e) {
        }
    }
}
