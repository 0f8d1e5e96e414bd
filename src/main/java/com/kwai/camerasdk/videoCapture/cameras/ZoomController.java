package com.kwai.camerasdk.videoCapture.cameras;

/**
 * The camera's zoom, as a ratio (1 is none) or as one of getMaxZoomSteps() steps.
 */
public interface ZoomController {

  interface OnZoomListener {
    void onZoom(float currentZoom, float maxZoom);
  }

  boolean isZoomSupported();

  int getMaxZoomSteps();

  float getMaxZoom();

  float getZoom();

  void setZoom(float zoom);

  void setZoom(int zoomIndex);

  void setOnZoomListener(OnZoomListener listener);

  void reset();
}
