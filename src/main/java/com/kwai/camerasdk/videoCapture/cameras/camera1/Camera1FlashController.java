/*
 * Sets and lists Camera1 flash modes by translating each FlashMode to Camera1's flash string and
 * checking it against the parameters' supported list. The last mode applied is kept in a field,
 * and reset returns that field to off without touching the camera.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.hardware.Camera;

import com.kwai.camerasdk.videoCapture.cameras.FlashController;

import java.util.ArrayList;
import java.util.List;

/**
 * The flash through Camera1's parameters.
 */
public class Camera1FlashController implements FlashController {
  private final Camera1Session session;
  private FlashMode flashMode = FlashMode.FLASH_MODE_OFF;

  public Camera1FlashController(Camera1Session session) {
    this.session = session;
  }

  @Override
  public void setFlashMode(FlashMode mode) {
    Camera.Parameters parameters = session.getCameraParameters();
    String value = toCamera1(mode);
    // An unsupported mode, missing parameters or no supported list leaves both the camera and the
    // remembered mode unchanged.
    if (parameters == null || parameters.getSupportedFlashModes() == null
        || !parameters.getSupportedFlashModes().contains(value)) {
      return;
    }
    parameters.setFlashMode(value);
    session.setCameraParameters(parameters);
    // Recorded only after the parameters are written, so getFlashMode reports the last mode
    // actually applied.
    flashMode = mode;
  }

  @Override
  public FlashMode[] getSupportedFlashModes() {
    Camera.Parameters parameters = session.getCameraParameters();
    List<FlashMode> modes = new ArrayList<>();
    List<String> supported = parameters != null ? parameters.getSupportedFlashModes() : null;
    if (supported != null) {
      // Walks FlashMode's own order, so the result follows the enum rather than the camera's list;
      // it is empty when the camera lists none.
      for (FlashMode mode : FlashMode.values()) {
        if (supported.contains(toCamera1(mode))) {
          modes.add(mode);
        }
      }
    }
    return modes.toArray(new FlashMode[0]);
  }

  @Override
  public FlashMode getFlashMode() {
    return flashMode;
  }

  @Override
  public void reset() {
    flashMode = FlashMode.FLASH_MODE_OFF;
  }

  private static String toCamera1(FlashMode mode) {
    switch (mode) {
      case FLASH_MODE_ON:
        return Camera.Parameters.FLASH_MODE_ON;
      case FLASH_MODE_TORCH:
        return Camera.Parameters.FLASH_MODE_TORCH;
      case FLASH_MODE_AUTO:
        return Camera.Parameters.FLASH_MODE_AUTO;
      case FLASH_MODE_RED_EYE:
        return Camera.Parameters.FLASH_MODE_RED_EYE;
      // Every remaining mode, off included, maps to Camera1's off.
      default:
        return Camera.Parameters.FLASH_MODE_OFF;
    }
  }
}
