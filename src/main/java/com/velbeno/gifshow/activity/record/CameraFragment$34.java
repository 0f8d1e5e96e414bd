/*
 * Camera preview callback that passes each frame's bytes, with the recorder controller's current
 * options, to CameraFragment.processPreviewFrame. Frames that arrive while those options are null
 * are dropped, and the callback never unregisters itself.
 */
package com.velbeno.gifshow.activity.record;

import android.hardware.Camera;

import com.velbeno.gifshow.gpu.GpuImageHelper;

final class CameraFragment$34 implements Camera.PreviewCallback {
    final CameraFragment fragment;

    CameraFragment$34(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPreviewFrame(byte[] data, Camera camera) {
        if (this.fragment.recorderController.options != null) {
            CameraFragment.processPreviewFrame(this.fragment, this.fragment.recorderController.options, data);
            GpuImageHelper gpuImageHelper = this.fragment.gpuImageHelper;
        }
    }
}
