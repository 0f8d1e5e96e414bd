// Stand-in for the KSY streamer SDK's CameraProxy (on no registry): focuses the streamer's camera
// on an area given in the camera's -1000..1000 coordinates.
package com.ralviria.recordlib.service.util;

import android.graphics.Rect;
import android.hardware.Camera;

import java.util.Collections;

public class CameraProxy {
  private final Camera camera;

  public CameraProxy(Camera camera) {
    this.camera = camera;
  }

  public Camera getCamera() {
    return camera;
  }

  public void setFocusArea(Rect area) {
    Camera.Parameters parameters = camera.getParameters();
    if (parameters.getMaxNumFocusAreas() > 0) {
      parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
      camera.setParameters(parameters);
    }
  }

  public void startFocus() {
    camera.autoFocus(null);
  }

  public void stopFocus() {
    camera.cancelAutoFocus();
  }
}
