package com.kwai.camerasdk.videoCapture.cameras.camera1;

import android.graphics.Matrix;
import android.graphics.Rect;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;

public final class Camera1Utils {
  /** Camera1's metering areas run from -1000 to 1000 on both axes. */
  private static final Rect CAMERA1_AREA = new Rect(-1000, -1000, 1000, 1000);

  private Camera1Utils() {
  }

  /** Maps a point of the view to Camera1's metering-area coordinates. */
  public static Matrix getMatrixForCameraArea(boolean isFrontCamera, int deviceOrientation, int cameraOrientation,
      Size viewSize, Size previewSize, Size previewCropSize, DisplayLayout displayLayout) {
    return CameraUtils.getMatrixForCameraArea(isFrontCamera, deviceOrientation, cameraOrientation,
        previewCropSize, previewSize, viewSize, displayLayout, CAMERA1_AREA);
  }
}
