/*
 * Connects CameraPermissionHintView to its inflated layout. The constructor looks up the four
 * LinearLayouts by id, failing if one is missing or of another type, and wires the access button
 * to accessClick through a debouncing click listener. unbind clears those fields and the listener.
 */
package com.velbeno.gifshow.record;

import com.kwai.mercury.R;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CameraPermissionHintView_ViewBinding implements Unbinder {
  private CameraPermissionHintView target;

  /**
   * Kept so unbind can remove the click listener from the same button it was set on.
   */
  private View accessView;

  public CameraPermissionHintView_ViewBinding(final CameraPermissionHintView target, View source) {
    this.target = target;

    View view;
    target.mCameraPermissionView = Utils.findRequiredViewAsType(source, R.id.camera_permission, "field 'mCameraPermissionView'", LinearLayout.class);
    target.mAudioPermissionView = Utils.findRequiredViewAsType(source, R.id.audio_permission, "field 'mAudioPermissionView'", LinearLayout.class);
    target.mStoragePermissionView = Utils.findRequiredViewAsType(source, R.id.storage_permission, "field 'mStoragePermissionView'", LinearLayout.class);
    target.mHintWrapper = Utils.findRequiredViewAsType(source, R.id.camera_permission_hint_wrapper, "field 'mHintWrapper'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.access, "method 'accessClick'");
    accessView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.accessClick();
      }
    });
  }

  @Override
  public void unbind() {
    CameraPermissionHintView target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraPermissionView = null;
    target.mAudioPermissionView = null;
    target.mStoragePermissionView = null;
    target.mHintWrapper = null;

    accessView.setOnClickListener(null);
    accessView = null;
  }
}
