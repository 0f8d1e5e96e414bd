/*
 * One-shot preview callback: the first frame that arrives once the recorder controller has options
 * goes to CameraFragment.processPreviewFrame, and then the callback removes itself from the camera
 * session.
 */
package com.velbeno.gifshow.activity.record;

import android.hardware.Camera;

final class CameraFragment$35 implements Camera.PreviewCallback {
    final CameraFragment fragment;

    CameraFragment$35(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (this.fragment.recorderController.options != null) {
            CameraFragment.processPreviewFrame(this.fragment, this.fragment.recorderController.options, data);
            // Cleared only after a frame was handled, so frames that arrive before options exist
            // leave the callback in place.
            this.fragment.cameraSession.setPreviewCallback((Camera.PreviewCallback) null);
        }
    }
}
