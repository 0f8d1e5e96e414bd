/*
 * Handles a tap on a grid cell in the photo picker. It checks the file behind the tapped item and
 * warns when that file is missing or too large. Otherwise it hands the item to the adapter,
 * updates the selection for single-select or multi-select mode, and logs a photo or video click
 * event.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.adapter.ItemClickListener;
import com.velbeno.gifshow.entity.ItemSnapshot;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.StringUtils;

import java.io.File;

final class PhotoPickItemClickListener implements ItemClickListener {
  private final PhotoPickFragment fragment;

  PhotoPickItemClickListener(PhotoPickFragment photoPickFragment) {
    this.fragment = photoPickFragment;
  }

  @Override public final void onItemClick(View view, int position, RecyclerView.ViewHolder viewHolder) {
    PhotoPickFragment photoPickFragment = this.fragment;
    // Taps are ignored once the host activity is no longer alive.
    if (AppUtils.isActivityAlive(photoPickFragment.getHostActivity())) {
      boolean isMediaValid;
      // The pending item is read before addItem runs, and the single-select branch compares the
      // tapped item against this earlier value.
      ItemSnapshot internalItem = photoPickFragment.adapter.pendingItem;
      // The holder's current adapter position is used, not the position argument, and a null item
      // ends the handler silently.
      ItemSnapshot clickedItem = (ItemSnapshot) photoPickFragment.adapter.getItem(viewHolder.getAdapterPosition());
      if (clickedItem != null) {
        String path = clickedItem.name;
        File file = new File(path);
        // Files of 150 MB or more are rejected.
        if (!file.exists() || file.length() >= 157286400) {
          isMediaValid = false;
        } else {
          isMediaValid = true;
        }
        if (!isMediaValid) {
          ToastUtil.alert(StringUtils.formatString(GifshowApplication.getInstance(), 2131166840, 150));
        }
        if (isMediaValid) {
          photoPickFragment.adapter.addItem(clickedItem);
          if (!photoPickFragment.isMultiSelect()) {
            // In single-select mode the selection is cleared only when the tapped item is not the
            // same object as the pending one.
            if (clickedItem != internalItem){
              photoPickFragment.clearSelection();
            }
          } else if (clickedItem.type == 0) {
            photoPickFragment.toggleSelection(clickedItem);
            int adapterPosition = viewHolder.getAdapterPosition();
            LogManager logManager = GifshowApplication.getLogManager();
            view.setTag(2131493028, Integer.valueOf(adapterPosition));
            logManager.setViewName(view, "add_photo").logViewAction(view, 1);
          }
          // Type 0 logs a photo click, and every other type logs a video click.
          if (clickedItem.type == 0) {
            PhotoPickLogger.logEvent(PhotoPickLogger.buildParams(photoPickFragment
                    .isMultiSelect()), "photo_picker_photo_click");
          } else {
            PhotoPickLogger.logEvent(PhotoPickLogger.buildParams(photoPickFragment
                    .isMultiSelect()), "photo_picker_video_click");
          }
        }
      }
    }
  }
}
