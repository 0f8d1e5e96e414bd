/*
 * Pairs a row view with one presenter for the holder's whole life: the presenter is created on the
 * view here, and the empty HolderInfo is filled in on each bind.
 */
package com.velbeno.gifshow.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class RecyclerViewHolder<T> extends RecyclerView.ViewHolder {
    public final HolderInfo       holderInfo;
    public final HolderPresenter<T> presenter;

    public RecyclerViewHolder(View itemView, HolderPresenter<T> presenter) {
        super(itemView);
        this.presenter = presenter;
        presenter.create(itemView);
        holderInfo = new HolderInfo();
    }
}
