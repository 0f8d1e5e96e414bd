/*
 * Specializes the Camera1 session for video. It overrides the base session's hook for extra
 * parameters to pick continuous video focus where the camera offers it and to set the recording
 * hint. All other session behaviour and construction are passed through to the base class
 * unchanged.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.content.Context;
import android.hardware.Camera;

import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.videoCapture.cameras.CameraResolutionRequest;

import java.util.List;

/**
 * The Camera1 session for video: continuous video focus and the recording hint.
 */
public class Camera1VideoMode extends Camera1Session {

  public Camera1VideoMode(Camera1Session oldSession, Context context, CreateSessionCallback createSessionCallback,
      CameraDataListener dataListener, boolean useFrontCamera, CameraResolutionRequest resolutionRequest,
      int frameRate, SensorUtils sensorUtils) {
    super(oldSession, context, createSessionCallback, dataListener, useFrontCamera, resolutionRequest, frameRate,
        sensorUtils);
  }

  @Override
  protected void updateAdditionalCameraParameters(Camera camera, Camera.Parameters parameters) {
    List<String> focusModes = parameters.getSupportedFocusModes();
    if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
      parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
    }
    // Set whatever focus modes the camera offers, so the camera is always told the session is for
    // recording.
    parameters.setRecordingHint(true);
  }
}
