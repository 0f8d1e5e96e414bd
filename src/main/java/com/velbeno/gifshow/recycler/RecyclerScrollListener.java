/*
 * A scroll listener that asks the fragment to load more on every scroll step and whenever a drag
 * starts.
 */
package com.velbeno.gifshow.recycler;

import android.support.v7.widget.RecyclerView;

public final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final RecyclerFragment fragment;

    public RecyclerScrollListener(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    @Override public final void onScrollStateChanged(RecyclerView recyclerView, int state) {
        super.onScrollStateChanged(recyclerView, state);
        // 1 is RecyclerView.SCROLL_STATE_DRAGGING, so the end is checked again when a drag begins,
        // even if the list does not move.
        if (state == 1) {
            fragment.loadMoreIfAtEnd(recyclerView);
        }
    }

    @Override public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        fragment.loadMoreIfAtEnd(recyclerView);
    }
}
