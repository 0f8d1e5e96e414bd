/*
 * Drives Camera1 zoom through the session's parameters. A step is an index from 0 to the
 * parameters' max zoom, and each index has a ratio in the zoom ratio list. A ratio request becomes
 * the largest index whose ratio does not exceed it. Index requests are clamped, written back, and
 * reported to the listener with the new and maximum ratios.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.hardware.Camera;

import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

import java.util.List;

/**
 * Zoom through Camera1's parameters: a step is an index into the camera's zoom ratios.
 */
public class Camera1ZoomController implements ZoomController {
  private final Camera1Session session;
  private OnZoomListener listener;

  public Camera1ZoomController(Camera1Session session) {
    this.session = session;
  }

  @Override
  public boolean isZoomSupported() {
    Camera.Parameters parameters = session.getCameraParameters();
    return parameters != null && parameters.isZoomSupported();
  }

  @Override
  public int getMaxZoomSteps() {
    // The parameters are fetched again after the support check.
    return isZoomSupported() ? session.getCameraParameters().getMaxZoom() : 0;
  }

  @Override
  public float getMaxZoom() {
    return ratioAt(getMaxZoomSteps());
  }

  @Override
  public float getZoom() {
    Camera.Parameters parameters = session.getCameraParameters();
    return parameters != null && parameters.isZoomSupported() ? ratioAt(parameters.getZoom()) : 1.0f;
  }

  @Override
  public void setZoom(float zoom) {
    int steps = getMaxZoomSteps();
    int index = 0;
    // Keeps the last index whose ratio is at or below the request. Camera1's ratios rise with the
    // index, so 1.5 against 1.0, 1.2, 1.6 picks index 1; a request below every ratio stays at 0.
    for (int i = 0; i <= steps; i++) {
      if (ratioAt(i) <= zoom) {
        index = i;
      }
    }
    setZoom(index);
  }

  @Override
  public void setZoom(int zoomIndex) {
    Camera.Parameters parameters = session.getCameraParameters();
    if (parameters == null || !parameters.isZoomSupported()) {
      return;
    }
    // Out-of-range indexes are clamped, e.g. -3 becomes 0, and 99 with a maximum of 30 becomes 30.
    parameters.setZoom(Math.max(0, Math.min(zoomIndex, parameters.getMaxZoom())));
    session.setCameraParameters(parameters);
    if (listener != null) {
      // The listener gets the ratio read back from the parameters, not the requested index.
      listener.onZoom(getZoom(), getMaxZoom());
    }
  }

  @Override
  public void setOnZoomListener(OnZoomListener listener) {
    this.listener = listener;
  }

  @Override
  public void reset() {
    if (isZoomSupported()) {
      setZoom(0);
    }
  }

  /** The zoom ratio of step index (Camera1 gives ratios in hundredths). */
  private float ratioAt(int index) {
    Camera.Parameters parameters = session.getCameraParameters();
    List<Integer> ratios = parameters != null && parameters.isZoomSupported() ? parameters.getZoomRatios() : null;
    if (ratios == null || ratios.isEmpty()) {
      return 1.0f;
    }
    // Ratios are hundredths, so 150 means 1.5. The index is clamped into the list, and with no
    // ratios every step counts as 1.0.
    return ratios.get(Math.max(0, Math.min(index, ratios.size() - 1))) / 100.0f;
  }
}
