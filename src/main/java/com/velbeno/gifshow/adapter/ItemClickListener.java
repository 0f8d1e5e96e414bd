/*
 * Callback for a tap on a RecyclerView item, given its view, position and holder.
 */
package com.velbeno.gifshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ItemClickListener<VH extends RecyclerView.ViewHolder> {
    void onItemClick(View view, int position, VH vh);
}
