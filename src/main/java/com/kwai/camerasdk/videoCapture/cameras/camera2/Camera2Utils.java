package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Build;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class Camera2Utils {
  private Camera2Utils() {
  }

  /** Maps a point of the view to the sensor's coordinates inside the zoom crop cropRect. */
  public static Matrix getMatrixForCameraArea(CameraCharacteristics characteristics, boolean isFrontCamera,
      int deviceOrientation, int cameraOrientation, Size viewSize, Size previewSize, Size previewCropSize,
      DisplayLayout displayLayout, Rect cropRect) {
    Rect area = cropRect != null ? cropRect : characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    return CameraUtils.getMatrixForCameraArea(isFrontCamera, deviceOrientation, cameraOrientation,
        previewCropSize, previewSize, viewSize, displayLayout, area);
  }

  /** Clamps the area into the sensor's active array; false when nothing of it is left. */
  public static boolean clampValidCameraArea(CameraCharacteristics characteristics, Rect area) {
    Rect activeArray = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
    return activeArray != null && CameraUtils.clampValidCameraArea(area, activeArray);
  }
}
