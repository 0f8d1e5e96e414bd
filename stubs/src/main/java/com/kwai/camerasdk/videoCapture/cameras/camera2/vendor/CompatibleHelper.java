// Stand-in for the camera SDK's vendor compatibility table (phone makers' camera quirks and the
// Huawei dual-back-camera mode), which this tree does not hold and no registry serves: it knows no
// quirks, so every camera takes the plain Camera2 path and no face-detection library is loaded.
package com.kwai.camerasdk.videoCapture.cameras.camera2.vendor;

import android.content.Context;
import android.hardware.camera2.CaptureRequest;

import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.cameras.CameraResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session;
import com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2VideoMode;

public final class CompatibleHelper {
  public static final boolean SUPPORT_FACE_DETECT = false;

  private CompatibleHelper() {
  }

  public static boolean isHuaweiDualBack() {
    return false;
  }

  public static boolean isNeedMirrorFrontInAFAEMeteringRegions() {
    return false;
  }

  public static void enableMeteringRegion(CaptureRequest.Builder builder) {
  }

  public static Camera2Session createHuaweiDualCamera2VideoMode(Camera2Session oldSession, Context context,
      CameraSession.CreateSessionCallback createSessionCallback, CameraSession.CameraDataListener dataListener,
      boolean useFrontCamera, CameraResolutionRequest resolutionRequest, int displayRotation, SensorUtils sensorUtils) {
    return new Camera2VideoMode(oldSession, context, createSessionCallback, dataListener, useFrontCamera,
        resolutionRequest, displayRotation, sensorUtils);
  }
}
