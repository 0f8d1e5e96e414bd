/*
 * Tells the adapter whether an item is currently selected by scanning the fragment's selection
 * list for a ClipInput whose source is that item.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.entity.ItemSnapshot;

final class PhotoSelectionChecker implements PhotoPickAdapter.ItemFilter {
  private final PhotoPickFragment fragment;

  PhotoSelectionChecker(PhotoPickFragment photoPickFragment) {
    this.fragment = photoPickFragment;
  }

  @Override public final boolean matches(ItemSnapshot value) {
    boolean matches = false;
    PhotoPickFragment photoPickFragment = this.fragment;
    if (photoPickFragment.selectionList != null) {
      for (int i = 0; i < photoPickFragment.selectionList.size(); i++) {
        ClipInput clipInput = (ClipInput) photoPickFragment.selectionList.get(i);
        if (clipInput != null
            && clipInput.source == value) {
          matches = true;
          break;
        }
      }
    }
    return matches;
  }
}
