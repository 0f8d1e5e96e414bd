// Stand-in for the KSY streamer SDK's CameraSharedData (on no registry): the rotation, in degrees,
// the streamer set on the camera's preview.
package com.ralviria.recordlib.service.streamer.camera;

public final class CameraSharedData {
  public static int previewDegrees;

  private CameraSharedData() {
  }
}
