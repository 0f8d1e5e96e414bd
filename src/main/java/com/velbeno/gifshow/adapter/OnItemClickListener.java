package com.velbeno.gifshow.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A tap on an item of a list: its view, its position and its holder.
 */
public interface OnItemClickListener {
    void onItemClick(View view, int position, RecyclerView.ViewHolder holder);
}
