package com.velbeno.gifshow.camera.util;

import android.hardware.Camera;

import org.json.JSONObject;

/**
 * The camera a photo was taken with, as a work's VideoContext records it: its id, whether it faces
 * the user and its sensor orientation.
 */
public final class CameraParamsHelper {

  private CameraParamsHelper() {}

  /** Null when the camera cannot be asked. */
  public static JSONObject build(int cameraId) {
    try {
      Camera.CameraInfo info = new Camera.CameraInfo();
      Camera.getCameraInfo(cameraId, info);
      JSONObject json = new JSONObject();
      json.put("id", cameraId);
      json.put("front", info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
      json.put("orientation", info.orientation);
      return json;
    } catch (Exception e) {
      return null;
    }
  }
}
