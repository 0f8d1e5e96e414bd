package com.velbeno.widget.helper;

import com.velbeno.widget.helper.wrapper.RecyclerViewWrapper;

/**
 * Helper over the items of a linear list; made once a list has its layout manager.
 */
public class RecyclerItemHelper {
    public final RecyclerViewWrapper wrapper;

    public RecyclerItemHelper(RecyclerViewWrapper wrapper) {
        this.wrapper = wrapper;
    }
}
