/*
 * Drives Camera1 focus and exposure by reading the session's Camera.Parameters, changing them and
 * writing them back through the session. The mode field only records Auto or Tap. Switching to Tap
 * changes no parameters, while Auto picks continuous video focus and clears any focus and metering
 * areas. Tapped view rectangles are mapped through the session's view-to-area matrix into
 * Camera1's area space, clamped, and applied as focus and metering areas. Exposure compensation
 * converts between a float value and the camera's integer steps.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus and exposure through Camera1's parameters: continuous focus in the automatic mode, focus
 * and metering areas in the tap mode.
 */
public class Camera1AFAEController implements AFAEController {
  /**
   * Camera1's area space, in which both axes run from -1000 to 1000; mapped rectangles are clamped
   * into it.
   */
  private static final Rect CAMERA1_AREA = new Rect(-1000, -1000, 1000, 1000);
  private final Camera1Session session;
  private AFAEMode mode = AFAEMode.Auto;

  public Camera1AFAEController(Camera1Session session) {
    this.session = session;
  }

  @Override
  public AFAEMode getAFAEMode() {
    return mode;
  }

  @Override
  public void setAFAEAutoMode(boolean enableFaceDetection) {
    mode = AFAEMode.Auto;
    Camera.Parameters parameters = session.getCameraParameters();
    // With no parameters the mode is still recorded as Auto, but nothing changes on the camera.
    if (parameters == null) {
      return;
    }
    List<String> focusModes = parameters.getSupportedFocusModes();
    if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }
    if (parameters.getMaxNumFocusAreas() > 0) {
      // Null clears the areas. This is only done when the camera reports support for at least one
      // area.
      parameters.setFocusAreas(null);
    }
    if (parameters.getMaxNumMeteringAreas() > 0) {
      parameters.setMeteringAreas(null);
    }
    session.setCameraParameters(parameters);
  }

  @Override
  public void setAFAETapMode() {
    mode = AFAEMode.Tap;
  }

  @Override
  public void setAFAEMeteringRegions(Rect[] rects, int[] weights, int viewWidth, int viewHeight, DisplayLayout displayLayout) {
    Camera.Parameters parameters = session.getCameraParameters();
    if (parameters == null || rects == null || rects.length == 0) {
      return;
    }
    // The matrix takes view coordinates, for the given view size and layout, into the area space.
    // Each rectangle is mapped as a float rect and converted back to an integer Rect.
    Matrix matrix = session.getMatrixViewToArea(new Size(viewWidth, viewHeight), displayLayout);
    List<Camera.Area> areas = new ArrayList<>();
    for (int i = 0; i < rects.length; i++) {
      RectF mapped = new RectF();
      matrix.mapRect(mapped, CameraUtils.rectToRectF(rects[i]));
      Rect area = CameraUtils.rectFToRect(mapped);
      // Rectangles the clamp rejects are dropped. Weights pair with rectangles by index and
      // default to 1000 when the array is null or shorter.
      if (CameraUtils.clampValidCameraArea(area, CAMERA1_AREA)) {
        areas.add(new Camera.Area(area, weights != null && i < weights.length ? weights[i] : 1000));
      }
    }
    // With no usable area the parameters are left untouched, even in tap mode.
    if (areas.isEmpty()) {
      return;
    }
    if (parameters.getMaxNumFocusAreas() > 0) {
      List<String> focusModes = parameters.getSupportedFocusModes();
      if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
      }
      // Only as many areas as the camera allows are kept, taken from the front; for example, three
      // areas with a limit of one keep only the first.
      parameters.setFocusAreas(areas.subList(0, Math.min(areas.size(), parameters.getMaxNumFocusAreas())));
    }
    if (parameters.getMaxNumMeteringAreas() > 0) {
      parameters.setMeteringAreas(areas.subList(0, Math.min(areas.size(), parameters.getMaxNumMeteringAreas())));
    }
    session.setCameraParameters(parameters);
  }

  @Override
  public void setAECompensation(float compensation) {
    Camera.Parameters parameters = session.getCameraParameters();
    // A step of zero means the camera offers no compensation; it would also divide by zero below.
    if (parameters == null || parameters.getExposureCompensationStep() == 0) {
      return;
    }
    // Example: a compensation of 1.0 with a step of 1/3 gives index 3, which is then clamped into
    // the camera's min..max index range.
    int index = Math.round(compensation / parameters.getExposureCompensationStep());
    index = Math.max(parameters.getMinExposureCompensation(), Math.min(index, parameters.getMaxExposureCompensation()));
    parameters.setExposureCompensation(index);
    session.setCameraParameters(parameters);
  }

  @Override
  public float getAECompensation() {
    Camera.Parameters parameters = session.getCameraParameters();
    // The current index times the step, e.g. 3 x 1/3 = 1.0; the result is 0 when the session has
    // no parameters.
    return parameters == null ? 0.0f : parameters.getExposureCompensation() * parameters.getExposureCompensationStep();
  }

  @Override
  public void reset() {
    // Only the recorded mode returns to Auto; the camera's parameters are left as they are.
    mode = AFAEMode.Auto;
  }
}
