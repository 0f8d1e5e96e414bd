/*
 * Click listener for grid cells. While the fragment is attached, it moves the grid selection to
 * the tapped item and then branches on the mode. In preview mode a newly chosen item is displayed
 * through showCurrentItem. In normal mode a tapped photo is appended to the checked strip unless
 * the strip already holds 70. A video tapped in normal mode is only selected.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kwai.mercury.R;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.entity.MediaItem;
import com.velbeno.gifshow.util.ToastUtil;

final class VideoPickFragment$15 implements ItemClickListener {
    final VideoPickFragment fragment;

    VideoPickFragment$15(VideoPickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(View v, int index, RecyclerView.ViewHolder vh) {
        PhotoGridItemViewHolder holder = (PhotoGridItemViewHolder) vh;
        if (fragment.getActivity() != null) {
            MediaItem lastSelected = fragment.gridAdapter.selectedItem;
            MediaItem curSelected = fragment.gridAdapter.getItemAt(holder.getAdapterPosition());
            fragment.gridAdapter.setSelectedItem(curSelected);
            if (!fragment.isNormalMode()) {
                // Tapping the item that is already selected does nothing here, so the image is not
                // reloaded and the video loader is not restarted.
                if (curSelected != null && curSelected != lastSelected) {
                    fragment.showCurrentItem();
                }
            } else if (curSelected != null && curSelected.type == 0) {
                // At 69 checked photos one more is accepted; at 70 only the toast appears.
                if (fragment.checkedPhotoAdapter.getItemCount() >= 70 ) {
                    ToastUtil.info(R.string.rf, 70);
                } else {
                    fragment.checkedPhotoAdapter.addItem(new MediaFileHolder(curSelected));
                    // VideoPickFragment$2 is posted to the strip's queue, so it runs after this
                    // click returns and sees the added item counted.
                    fragment.mCheckedPhotosRV.post(new VideoPickFragment$2(fragment));
                }
            }
        }
    }
}
