/*
 * Relays a click on a video cell to the adapter's click listener, so video cells share the
 * adapter's normal item-click handling.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;

import io.reactivex.functions.Consumer;

final class PreviewClickConsumer implements Consumer {
  private final PhotoPickVideoViewHolder holder;
  private final PhotoPickAdapter adapter;
  private final View view;

  @Override public final void accept(Object obj) {
    PhotoPickVideoViewHolder photoPickVideoViewHolder = this.holder;
    PhotoPickAdapter photoPickAdapter = this.adapter;
    View view = this.view;
    // The position is read from the holder when the click arrives, not when the consumer was
    // built, so it follows later changes to the list.
    photoPickAdapter.clickListener.onItemClick(view, photoPickVideoViewHolder.getAdapterPosition(), photoPickVideoViewHolder);
  }

  PreviewClickConsumer(PhotoPickVideoViewHolder photoPickVideoViewHolder, PhotoPickAdapter photoPickAdapter, View view) {
    this.holder = photoPickVideoViewHolder;
    this.adapter = photoPickAdapter;
    this.view = view;
  }
}
