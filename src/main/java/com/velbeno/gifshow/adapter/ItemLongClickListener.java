/*
 * Callback for a long press on a RecyclerView item, given its view and position.
 */
package com.velbeno.gifshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemLongClickListener<VH extends RecyclerView.ViewHolder> {
    boolean onItemLongClick(View view, int position);
}
