/*
 * Observer on the checked-photos adapter: after a full data change it makes the first checked
 * photo the grid's selection and loads it into the image viewer. Only onChanged is overridden, so
 * item-range notifications do not reach it.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;

final class VideoPickFragment$14 extends RecyclerView.AdapterDataObserver {
    final VideoPickFragment fragment;

    VideoPickFragment$14(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged() {
        // An empty strip leaves the grid selection and the displayed image unchanged.
        if (fragment.checkedPhotoAdapter.getItemCount() > 0) {
            MediaFileHolder firstItem = (MediaFileHolder) fragment.checkedPhotoAdapter.getItem(0);
            if (firstItem != null && firstItem.item != null) {
                fragment.gridAdapter.setSelectedItem(firstItem.item);
                fragment.showImage(firstItem.item);
            }
        }
    }
}
