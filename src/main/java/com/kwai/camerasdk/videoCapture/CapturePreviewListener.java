package com.kwai.camerasdk.videoCapture;

import android.graphics.Bitmap;

/**
 * Gets the preview frame captured as an image, or null when none could be captured.
 */
public interface CapturePreviewListener {
  void onPreviewCaptured(Bitmap bitmap);
}
