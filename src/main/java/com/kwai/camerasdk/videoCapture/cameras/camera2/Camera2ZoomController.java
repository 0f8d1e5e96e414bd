/*
 * Implements Camera2 zoom by keeping a float ratio and turning it into a crop region of the
 * sensor's active array. The region is centred and 1/zoom of the array's size. It is set on the
 * session's preview request builder and re-issued by restarting the preview when a capture session
 * exists. The upper limit is the camera's maximum digital zoom, and steps are tenths of the ratio
 * above 1.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;

import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

/**
 * Zoom through Camera2's crop region: the middle 1/zoom of the sensor's active array. Steps are
 * tenths of the ratio.
 */
@TargetApi(21)
public class Camera2ZoomController implements ZoomController {
  private static final int STEPS_PER_RATIO = 10;
  private final Camera2Session session;
  private float zoom = 1.0f;
  private OnZoomListener listener;

  public Camera2ZoomController(Camera2Session session) {
    this.session = session;
  }

  @Override
  public boolean isZoomSupported() {
    return getMaxZoom() > 1.0f;
  }

  @Override
  public int getMaxZoomSteps() {
    // Example: a maximum zoom of 4.0 gives (4 - 1) x 10 = 30 steps.
    return Math.round((getMaxZoom() - 1.0f) * STEPS_PER_RATIO);
  }

  @Override
  public float getMaxZoom() {
    Float max = session.characteristics == null ? null
        : session.characteristics.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
    return max == null ? 1.0f : max;
  }

  @Override
  public float getZoom() {
    return zoom;
  }

  @Override
  public void setZoom(float zoom) {
    // The ratio is clamped to 1..max before the crop is built, so 0.5 becomes 1, and 10 on a 4x
    // camera becomes 4.
    this.zoom = Math.max(1.0f, Math.min(zoom, getMaxZoom()));
    // Without a preview builder only the stored ratio changes; the listener is still told.
    if (session.previewBuilder != null) {
      session.previewBuilder.set(CaptureRequest.SCALER_CROP_REGION, getCropRect());
      if (session.captureSession != null) {
        session.startPreview();
      }
    }
    if (listener != null) {
      listener.onZoom(this.zoom, getMaxZoom());
    }
  }

  @Override
  public void setZoom(int zoomIndex) {
    // Example: step 5 gives 1.5. Steps outside the range are clamped by the float setter.
    setZoom(1.0f + (float) zoomIndex / STEPS_PER_RATIO);
  }

  @Override
  public void setOnZoomListener(OnZoomListener listener) {
    this.listener = listener;
  }

  @Override
  public void reset() {
    setZoom(1.0f);
  }

  /** The part of the sensor's active array the current zoom shows. */
  public Rect getCropRect() {
    Rect active = session.characteristics == null ? null
        : session.characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    if (active == null) {
      // Null when the characteristics or the active array size are missing.
      return null;
    }
    // Example: a 4000x3000 array at zoom 2 gives a 2000x1500 crop, starting 1000 and 750 in from
    // the array's left and top.
    int width = Math.round(active.width() / zoom);
    int height = Math.round(active.height() / zoom);
    int left = active.left + (active.width() - width) / 2;
    int top = active.top + (active.height() - height) / 2;
    return new Rect(left, top, left + width, top + height);
  }
}
