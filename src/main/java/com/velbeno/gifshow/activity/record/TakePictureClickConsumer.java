/*
 * Runs the take-photo flow when the camera cell is clicked. It requests camera and storage
 * permissions through the host activity, hands the outcome to
 * TakePictureViewHolder.handleCameraPermission, and logs the click.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.PermissionUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

final class TakePictureClickConsumer implements Consumer {
  private final TakePictureViewHolder viewHolder;
  private final PhotoPickAdapter adapter;

  @Override public final void accept(Object obj) {
    PhotoPickAdapter adapter = this.adapter;
    GifshowActivity hostActivity = (GifshowActivity) adapter.fragment.getHostActivity();
    // Rationale flags are captured before the request so the handler can compare them with the
    // flags after the user answers.
    boolean hadRationalesBeforeCamera = PermissionUtil.shouldShowRationale(hostActivity, "android.permission.CAMERA");
    boolean hadRationalesBeforeStorage = PermissionUtil.shouldShowRationale(hostActivity, "android.permission.WRITE_EXTERNAL_STORAGE");
    // Errors from the request go to Functions.emptyConsumer, which ignores them.
    PermissionUtil.requestPermissions(hostActivity, new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new int[] {949, 947}).subscribe((Consumer<Boolean>) granted -> TakePictureViewHolder.handleCameraPermission(hostActivity, hadRationalesBeforeCamera, hadRationalesBeforeStorage, adapter, granted), Functions.emptyConsumer());
    // Both log calls run on every click, whatever the permission outcome.
    adapter.fragment.logEvent("recordphoto");
    PhotoPickLogger.logEvent(PhotoPickLogger.buildParams(adapter.fragment.isMultiSelect()), "photo_picker_take_photo");
  }

  TakePictureClickConsumer(TakePictureViewHolder takePictureViewHolder, PhotoPickAdapter photoPickAdapter) {
    this.viewHolder = takePictureViewHolder;
    this.adapter = photoPickAdapter;
  }
}
