package com.kwai.camerasdk.utils;

/**
 * Tells the camera engine how the device is held.
 */
public interface SensorController {
  /** The angle the display is turned by, in degrees. */
  int getDisplayOrientationAngle();
}
