package com.kwai.camerasdk.videoCapture.cameras;

import android.graphics.Rect;

import com.kwai.camerasdk.models.DisplayLayout;

/**
 * Focus and exposure: automatic (optionally on faces), or on regions the user taps, and exposure
 * compensation.
 */
public interface AFAEController {

  enum AFAEMode {
    Auto,
    Tap
  }

  AFAEMode getAFAEMode();

  void setAFAEAutoMode(boolean enableFaceDetection);

  void setAFAETapMode();

  void setAFAEMeteringRegions(Rect[] rects, int[] weights, int viewWidth, int viewHeight, DisplayLayout displayLayout);

  void setAECompensation(float compensation);

  float getAECompensation();

  void reset();
}
