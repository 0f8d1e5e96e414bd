/*
 * Ties the camera's lifetime to the preview surface: creation stores the holder and opens the
 * camera asynchronously, destruction clears the holder and closes the camera, and size changes are
 * ignored.
 */
package com.velbeno.gifshow.activity.record;

import android.view.SurfaceHolder;

final class CameraFragment$14 implements SurfaceHolder.Callback {
    final CameraFragment fragment;

    CameraFragment$14(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Set before openCameraAsync is called, so the field is non-null by the time that call
        // runs.
        this.fragment.surfaceHolder = holder;
        this.fragment.openCameraAsync(false);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        this.fragment.surfaceHolder = null;
        this.fragment.closeCamera();
    }
}
