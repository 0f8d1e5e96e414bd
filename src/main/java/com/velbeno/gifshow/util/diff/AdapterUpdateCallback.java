/*
 * Forwards DiffUtil update events to a RecyclerView adapter as ranged notifications and records
 * whether anything was inserted at the top. It can also scroll the list back to the first row once
 * layout allows it.
 */
package com.velbeno.gifshow.util.diff;

import android.support.v7.widget.RecyclerView;

public final class AdapterUpdateCallback implements android.support.v7.util.ListUpdateCallback {
  private final RecyclerView.Adapter adapter;
  private final RecyclerView recyclerView;
  /**
   * Becomes true on the first insertion at position 0; this class only ever sets it and never
   * resets it.
   */
  public boolean changed = false;

  public AdapterUpdateCallback(RecyclerView.Adapter adapter, RecyclerView recyclerView) {
    this.adapter = adapter;
    this.recyclerView = recyclerView;
  }

  @Override
  public final void onInserted(int position, int count) {
    this.adapter.notifyItemRangeInserted(position, count);
    this.changed = (position == 0) | this.changed;
  }

  @Override
  public final void onRemoved(int position, int count) {
    this.adapter.notifyItemRangeRemoved(position, count);
  }

  @Override
  public final void onMoved(int fromPosition, int toPosition) {
    this.adapter.notifyItemMoved(fromPosition, toPosition);
  }

  @Override
  public final void onChanged(int position, int count, Object payload) {
    this.adapter.notifyItemRangeChanged(position, count, payload);
  }

  public final void scrollToTopWithRetry(final int retry) {
    if (this.recyclerView != null) {
      if (!this.recyclerView.isComputingLayout()) {
        this.recyclerView.scrollToPosition(0);
      } else if (retry < 3) {
        this.recyclerView.post(new Runnable() {
          @Override
          public final void run() {
            AdapterUpdateCallback.this.scrollToTopWithRetry(retry + 1);
          }
        });
      }

    }
  }
}
