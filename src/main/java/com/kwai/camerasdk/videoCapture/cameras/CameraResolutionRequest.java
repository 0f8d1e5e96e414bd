package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.utils.Size;

/**
 * The preview size asked for, the bounds of its longer side and whether it may be cropped.
 */
public class CameraResolutionRequest {
  public Size requestPreviewSize;
  public int requestMaxPreviewSize;
  public int requestMinPreviewSize;
  public boolean requestPreviewSizeCanCrop;
}
