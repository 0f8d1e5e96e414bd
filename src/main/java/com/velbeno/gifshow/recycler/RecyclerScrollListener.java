package com.velbeno.gifshow.recycler;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.bb;

/**
 * Both callbacks can call loadMore again and again while the last item stays laid out.
 */
public final class RecyclerScrollListener extends bb {
    final RecyclerFragment fragment;

    public RecyclerScrollListener(RecyclerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checks the list end only for state 1. The other callback checks on every call.
     */
    @Override public final void a(RecyclerView recyclerView, int state) {
        super.a(recyclerView, state);
        if (state == 1) {
            fragment.loadMoreIfAtEnd(recyclerView);
        }
    }

    @Override public final void a(RecyclerView recyclerView) {
        fragment.loadMoreIfAtEnd(recyclerView);
    }
}
