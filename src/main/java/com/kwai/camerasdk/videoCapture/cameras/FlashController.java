/*
 * Contract for setting and reading a session's flash mode, listing the modes it supports and
 * resetting it; setFlashMode is marked @CameraThread.
 */
package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.annotations.CameraThread;

public interface FlashController {

    enum FlashMode {
        FLASH_MODE_OFF,
        FLASH_MODE_ON,
        FLASH_MODE_TORCH,
        FLASH_MODE_AUTO,
        FLASH_MODE_RED_EYE,
    }

    @CameraThread
    void setFlashMode(FlashMode mode);

    FlashMode[] getSupportedFlashModes();

    FlashMode getFlashMode();

    void reset();
}
