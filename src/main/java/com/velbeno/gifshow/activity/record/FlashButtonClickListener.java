package com.velbeno.gifshow.activity.record;

import android.view.View;

/**
 * The take-picture screen's flash button: each tap turns the camera's flash on or off.
 */
final class FlashButtonClickListener implements View.OnClickListener {
  private final TakePictureFragment fragment;

  FlashButtonClickListener(TakePictureFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View view) {
    view.setSelected(!view.isSelected());
    if (fragment.cameraController != null) {
      fragment.cameraController.setFlashOn(view.isSelected());
    }
  }
}
