/*
 * Maps the SDK flash modes onto Camera2 auto-exposure and flash keys in the session's preview
 * request builder. setFlashMode() writes the keys and restarts preview when a capture session
 * exists. The supported list is empty until reset() reads FLASH_INFO_AVAILABLE, which then offers
 * every FlashMode or none.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

import com.kwai.camerasdk.annotations.CameraThread;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;

@TargetApi(21)
final class Camera2FlashController implements FlashController {
  private FlashMode flashMode;
  private FlashMode[] supportedFlashModes;

  private final Camera2Session cameraSession;

  Camera2FlashController(Camera2Session cameraSession) {
    this.flashMode = FlashMode.FLASH_MODE_OFF;
    this.supportedFlashModes = new FlashMode[0];
    this.cameraSession = cameraSession;
  }

  @Override
  public final FlashMode[] getSupportedFlashModes() {
    return supportedFlashModes;
  }

  @CameraThread
  @Override
  public final void setFlashMode(FlashMode flashMode) {
    // A request for the mode already stored does nothing.
    if (this.flashMode != flashMode) {
      if (setFlashInternal(flashMode)) {
        // The builder may be updated before a capture session exists; in that case the keys wait
        // for the next preview start.
        if (cameraSession.captureSession != null) {
          cameraSession.startPreview();
        }
      }
    }
  }

  @Override
  public final FlashMode getFlashMode() {
    return this.flashMode;
  }

  @Override
  public final void reset() {
    Boolean flashInfo =
        cameraSession.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
    if (flashInfo) {
      this.supportedFlashModes = FlashMode.values();
    } else {
      this.supportedFlashModes = new FlashMode[0];
    }
  }

  private boolean setFlashInternal(FlashMode mode) {
    // The mode is stored before the builder check, so it is remembered even when nothing is
    // written, and a later call with the same mode is then skipped.
    this.flashMode = mode;

    if (cameraSession.previewBuilder == null) {
      return false;
    }
    CaptureRequest.Builder builder = cameraSession.previewBuilder;

    switch (mode) {
      case FLASH_MODE_AUTO:
        // With an AE mode that includes flash, the auto-exposure routine fires the flash, and
        // FLASH_MODE is only used when AE mode is ON or OFF.
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        break;
      case FLASH_MODE_OFF:
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        break;
      case FLASH_MODE_ON:
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_ALWAYS_FLASH);
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        break;
      case FLASH_MODE_RED_EYE:
        builder.set(CaptureRequest.CONTROL_AE_MODE,
            CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH_REDEYE);
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        break;
      // Torch keeps plain AE and turns the flash on through FLASH_MODE itself.
      case FLASH_MODE_TORCH:
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        break;
      default:
        builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
        break;
    }

    return true;
  }
}
