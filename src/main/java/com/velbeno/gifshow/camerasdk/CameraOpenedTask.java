/*
 * Copies the camera properties read when the camera reaches preview into its DaenerysCamera, and
 * runs from mainHandler after DaenerysCamera.CameraStateCallback posts it. It marks the camera as
 * previewing, restarts the zoom index and calls onCameraReady on each listener. Only after that
 * does it flag the camera as in use and clear the open retry counter.
 */
package com.velbeno.gifshow.camerasdk;

import com.kwai.camerasdk.videoCapture.CameraController.CameraState;
import com.kwai.camerasdk.videoCapture.cameras.FlashController.FlashMode;
import com.velbeno.utility.Log;

final class CameraOpenedTask implements Runnable {
    final DaenerysCamera owner;
    final boolean useHardwareEncoder;
    final boolean frontCamera;
    final FlashMode[] flashModes;
    final FlashMode flashMode;
    final float zoom;
    final float maxZoom;
    final boolean zoomSupported;
    final int maxZoomSteps;

    CameraOpenedTask(DaenerysCamera owner, boolean useHardwareEncoder, boolean frontCamera, FlashMode[] flashModes, FlashMode flashMode, float zoom, float maxZoom, boolean zoomSupported, int maxZoomSteps) {
        this.owner = owner;
        this.useHardwareEncoder = useHardwareEncoder;
        this.frontCamera = frontCamera;
        this.flashModes = flashModes;
        this.flashMode = flashMode;
        this.zoom = zoom;
        this.maxZoom = maxZoom;
        this.zoomSupported = zoomSupported;
        this.maxZoomSteps = maxZoomSteps;
    }

    @Override
    public final void run() {
        // If the camera was released before this task runs, its fields stay untouched, and
        // listeners get no call because release has already cleared them.
        if(this.owner.disposed) {
            Log.d("CameraSDK", "run: onCameraOpen from camera thread ignore");
        } else {
            this.owner.encoderName = this.useHardwareEncoder?"hardware":"ffmpeg";
            this.owner.cameraState = CameraState.PreviewState;
            this.owner.frontCamera = this.frontCamera;
            this.owner.flashModes = this.flashModes;
            this.owner.flashMode = this.flashMode;
            this.owner.zoom = this.zoom;
            this.owner.maxZoom = this.maxZoom;
            this.owner.zoomSupported = this.zoomSupported;
            this.owner.maxZoomSteps = this.maxZoomSteps;
            // The zoom index restarts at 0 on every open, whatever index was set before a switch
            // or reopen.
            this.owner.zoomIndex = 0;
            for(CameraCallback listener : this.owner.listeners) {
                listener.onCameraReady();
            }

            // This is set after the listeners run. ResetCameraTask clears it again when the camera
            // closes, and retryRunnable waits while it is true.
            DaenerysCamera.isCameraUsing = true;
            this.owner.retryCount = 0;
        }
    }
}
