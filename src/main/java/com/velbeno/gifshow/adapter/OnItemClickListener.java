package com.velbeno.gifshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Told when an item of a RecyclerView adapter is clicked: its view, position and holder.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, RecyclerView.ViewHolder holder);
}
