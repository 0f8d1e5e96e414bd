package com.velbeno.widget.helper.wrapper;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView as the item helpers see it.
 */
public class RecyclerViewWrapper {
    public final RecyclerView recyclerView;

    public RecyclerViewWrapper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
