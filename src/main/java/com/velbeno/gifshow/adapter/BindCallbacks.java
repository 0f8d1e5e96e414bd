/*
 * Hooks that BindingListAdapter.getView fires after binding views and at the edge item.
 */
package com.velbeno.gifshow.adapter;

public interface BindCallbacks {
    void onEdgeReached();

    void onViewBound();
}
