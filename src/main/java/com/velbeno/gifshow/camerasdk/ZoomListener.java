/*
 * Receives zoom changes from the engine's zoom controller and posts the current zoom to the owning
 * camera's main looper through ZoomUpdateTask. The maximum is only logged. CameraStateCallback
 * installs a new instance on each open.
 */
package com.velbeno.gifshow.camerasdk;

import com.kwai.camerasdk.videoCapture.cameras.ZoomController.OnZoomListener;
import com.velbeno.utility.Log;

final class ZoomListener implements OnZoomListener {
    final DaenerysCamera owner;

    ZoomListener(DaenerysCamera camera) {
        this.owner = camera;
    }

    @Override
    public final void onZoom(float currentZoom, float maxZoom) {
        Log.i("CameraSDK", "onZoom() called with: value = [" + currentZoom + "], original = [" + maxZoom + "]");
        this.owner.mainHandler.post(new ZoomUpdateTask(this, currentZoom));
    }
}
