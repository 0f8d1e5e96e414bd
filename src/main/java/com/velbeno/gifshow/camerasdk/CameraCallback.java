/*
 * Callbacks for camera readiness, preview start and stop, and errors, which arrive with an error
 * code and a cause.
 */
package com.velbeno.gifshow.camerasdk;

import com.kwai.camerasdk.models.ErrorCode;

public interface CameraCallback {
    void onCameraReady();

    void onPreviewStarted();

    void onPreviewStopped();

    void onCameraError(ErrorCode code, Throwable t);
}
