package com.velbeno.gifshow.camerasdk;

/**
 * Camera open/close events as the camera presenters take them. Registered through
 * CameraSdkController.setCameraCallback: a ready camera is an opened one, a stopped preview a
 * closed one.
 */
public interface CameraFrameListener extends CameraCallback {
    default void onCameraOpened() {
    }

    default void onCameraClosed() {
    }

    default void onCameraStopped() {
    }

    @Override
    default void onCameraReady() {
        onCameraOpened();
    }

    @Override
    default void onPreviewStarted() {
    }

    @Override
    default void onPreviewStopped() {
        onCameraClosed();
        onCameraStopped();
    }
}
