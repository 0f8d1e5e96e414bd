/*
 * Backs the picker's take-photo cell. Its constructor ties the cell's view to a
 * TakePictureClickConsumer. The static handler decides, once the permission request answers,
 * whether to launch TakePictureActivity, open the app settings, or do nothing.
 */
package com.velbeno.gifshow.activity.record;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.record.model.CaptureProject;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.networking.utils.RxSchedulers;

import java.util.concurrent.TimeUnit;

final class TakePictureViewHolder extends RecyclerView.ViewHolder {
  TakePictureViewHolder(View itemView, PhotoPickAdapter adapter) {
    super(itemView);
    // The RxBinding chain on the item view ends in the click consumer, which carries this holder
    // and the adapter.
    com.jakewharton.rxbinding2.a.a.a(itemView).a(TimeUnit.MILLISECONDS).a(RxSchedulers.mainThread).b(new TakePictureClickConsumer(this, adapter)).d();
  }

  // Opens the settings when a denied permission can no longer be requested.
  static final void handleCameraPermission(GifshowActivity gifshowActivity, boolean hadRationalesBeforeCamera, boolean hadRationalesBeforeStorage, PhotoPickAdapter adapter, Boolean granted){
    // Unboxing a null result would throw NullPointerException.
    boolean hasCameraPermission = granted;
    if (!hasCameraPermission) {
      boolean hasRationalesAfterCamera = PermissionUtil.shouldShowRationale(gifshowActivity, "android.permission.CAMERA");
      boolean hasRationalesAfterStorage = PermissionUtil.shouldShowRationale(gifshowActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
      // A permission counts as still requestable if a rationale was due before or after the
      // request, and otherwise only an actual grant counts. For example, a camera denial with no
      // rationale either time and no grant gives false, so the settings open, while a rationale
      // shown after the denial gives true and nothing happens.
      boolean isCameraAvailableAfter = (hadRationalesBeforeCamera || hasRationalesAfterCamera) ? true : PermissionUtil.hasPermission(gifshowActivity, "android.permission.CAMERA");
      boolean isStorageAvailableAfter = (hadRationalesBeforeStorage || hasRationalesAfterStorage) ? true : PermissionUtil.hasPermission(gifshowActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
      if (!isCameraAvailableAfter || !isStorageAvailableAfter) {
        PermissionUtil.openSettings(gifshowActivity);
      }
    } else {
      // A true result starts TakePictureActivity in SHARE mode with the fragment's projectId.
      TakePictureActivity.start(gifshowActivity, CaptureProject.TakePictureType.SHARE, adapter.fragment.projectId);
    }
  }
}
