/*
 * Applies the requested torch state to the picture fragment's camera and keeps the flash button in
 * step with what the camera supports. setTorch does nothing while the camera is closed.
 * torchHolder must be assigned before it runs, because its button is used directly.
 */
package com.velbeno.gifshow.activity.record;

import android.view.View;
import android.widget.ImageView;

import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.velbeno.gifshow.camerasdk.CameraSdkController;
import com.velbeno.gifshow.record.view.ScaleImageView;
import com.velbeno.utility.Log;

final class TorchController {
  private final TakePictureFragment fragment;
  private final TakePictureActivity activity;
  ImageView torchView;

  FlashButtonHolder torchHolder;

  public TorchController(TakePictureFragment baseCameraFragment) {
    fragment = baseCameraFragment;
    activity = ((TakePictureActivity) baseCameraFragment.getActivity());
  }

  final void setTorch(boolean flashOn) {
    boolean switched = false;
    CameraSdkController camera = fragment.cameraController;

    if (camera.isCameraOpened()) {
      Log.debug("camerafragment", "setCameraFlashMode() called with: camera = [" + camera + "], flashOn = [" + flashOn + "]");
      boolean hasTorch = false;
      // The scan stops at the first torch mode. An empty list leaves hasTorch false.
      for (FlashController.FlashMode mode : camera.getSupportedFlashModes()) {
        Log.debug("camerafragment", "setCameraFlashMode: " + mode);
        if (mode == FlashController.FlashMode.FLASH_MODE_TORCH) {
          hasTorch = true;
          break;
        }
      }
      if (torchHolder.button instanceof ScaleImageView) {
        ((ScaleImageView) torchHolder.button).setTouchable(hasTorch);
      }
      torchHolder.button.setVisibility(View.VISIBLE);
      torchHolder.button.setEnabled(hasTorch);

      // Without torch support the button is disabled, dimmed to alpha 80 of 255 and deselected,
      // and the flash is forced off. On the front camera the button is also hidden.
      if (!hasTorch) {
        torchHolder.button.setClickable(false);
        torchHolder.button.setSelected(false);
        torchHolder.setButtonAlpha(80);
        camera.setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
        if (camera.isFrontCamera()) {
          torchHolder.button.setVisibility(View.GONE);
        }
      } else {
        torchHolder.button.setClickable(true);
        torchHolder.setButtonAlpha(255);
        if (flashOn) {
          torchHolder.button.setSelected(true);
          camera.setFlashMode(FlashController.FlashMode.FLASH_MODE_TORCH);
        } else {
          torchHolder.button.setSelected(false);
          camera.setFlashMode(FlashController.FlashMode.FLASH_MODE_OFF);
        }
        switched = true;
      }
      // Interaction is recorded only when the torch could be applied; the label is, for example,
      // "switch_torchtrue".
      if (switched) {
        activity.markInteraction();
        activity.logInteraction("switch_torch" + flashOn);
      }
    }
  }
}
