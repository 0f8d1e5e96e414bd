/*
 * Compares two model lists for DiffUtil. Items match by equals, and a matched pair counts as
 * unchanged unless both items implement ContentComparable and report different content.
 */
package com.velbeno.gifshow.util.diff;

import java.util.List;

/**
 * Diff callback over two model lists. getOldListSize() and getNewListSize() return the old and new sizes.
 */
public final class DiffCallback<MODEL> extends android.support.v7.util.DiffUtil.Callback {
  private final List<MODEL> oldList;
  private final List<MODEL> newList;

  public DiffCallback(List<MODEL> oldList, List<MODEL> newList) {
    this.oldList = oldList;
    this.newList = newList;
  }

  @Override
  public final int getOldListSize() {
    return this.oldList.size();
  }

  @Override
  public final int getNewListSize() {
    return this.newList.size();
  }

  @Override
  public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    MODEL oldItem = this.oldList.get(oldItemPosition);
    MODEL newItem = this.newList.get(newItemPosition);
    // Two nulls match, while a null and a non-null never match; otherwise old.equals(new) decides.
    return oldItem != null && newItem != null ? oldItem.equals(newItem) : oldItem == newItem;
  }

  @Override
  public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    MODEL oldItem = this.oldList.get(oldItemPosition);
    MODEL newItem = this.newList.get(newItemPosition);
    // If either item lacks ContentComparable, the contents are treated as the same and no change
    // is reported for that pair. Otherwise the old item's isSameContent(new) decides.
    return oldItem instanceof ContentComparable && newItem instanceof ContentComparable
        ? ((ContentComparable) oldItem).isSameContent(newItem)
        : true;
  }
}
