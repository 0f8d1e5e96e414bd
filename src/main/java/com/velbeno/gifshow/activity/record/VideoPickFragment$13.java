/*
 * Click listener for the checked-photos strip: tapping a thumbnail removes it, and removing the
 * last one switches the fragment to preview mode.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.gifshow.adapter.ItemClickListener;

final class VideoPickFragment$13 implements ItemClickListener {
    final VideoPickFragment fragment;

    VideoPickFragment$13(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View v, int index, RecyclerView.ViewHolder vh) {
        CheckedPhotoAdapter.ViewHolder holder = (CheckedPhotoAdapter.ViewHolder) vh;
        // getAdapterPosition is -1 when the holder has no current position, for example during its
        // removal, so both bounds are checked before the position is used to index the adapter.
        if (holder.getAdapterPosition() < fragment.checkedPhotoAdapter.getItemCount() && holder.getAdapterPosition() >= 0 ) {
            if ((MediaFileHolder) fragment.checkedPhotoAdapter.getItem(holder.getAdapterPosition()) != null) {
                fragment.checkedPhotoAdapter.removeItemAt(holder.getAdapterPosition());
                // enterPreviewMode also clears the strip and animates the large image back to its
                // full size.
                if (fragment.checkedPhotoAdapter.getItemCount() == 0) {
                    fragment.enterPreviewMode();
                }
            }
        }
    }
}
