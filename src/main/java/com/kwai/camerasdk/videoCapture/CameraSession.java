/*
 * Declares the contract for an open camera session: stopping it, taking pictures, reading focal
 * length, orientation, view angle, supported and crop sizes, and handing out flash, zoom and AF/AE
 * controllers. Frames reach a CameraDataListener and creation results reach a
 * CreateSessionCallback, whose methods are marked @CameraThread, as is stop.
 */
package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.annotations.CameraThread;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

public interface CameraSession {

    /**
     * Tells onFailure whether the session failed with an error or lost its camera connection.
     */
    enum FailureType {
        ERROR,

        DISCONNECTED
    }

    /**
     * Requested preview kind; CameraSessionFactory builds a video-mode session for both values.
     */
    enum Modes {
        PICPREVIEW,
        VIDEOPREVIEW,
    }

    interface CameraDataListener {
        @CameraThread
        void onVideoFrameCaptured(CameraSession session, VideoFrame videoFrame);
    }

    interface CreateSessionCallback {
        @CameraThread
        void onDone(CameraSession session);

        @CameraThread
        void onFailure(final FailureType failureType, final ErrorCode error, final Exception e);

        @CameraThread
        void onPrepareOpen(long sessionOpenTimeNs);

        @CameraThread
        void onReceivedFirstFrame(long timeNs, long costTimeNs);
    }

    @CameraThread
    void stop();

    void takePicture();

    float getFocalLength();

    int getCameraOrientation();

    float getHorizontalViewAngle();

    FlashController getFlashController();

    ZoomController getZoomController();

    AFAEController getAFAEController();

    Size[] getPreviewSizes();

    Size[] getRecordingSizes();

    Size[] getPictureSizes();

    void setAdaptedCameraFps(int frameRate);

    Size getPreviewCropSize();

    Size getPictureCropSize();

    Size getCameraCaptureSize();

    String getCameraId();

    void enableEISIfSupport(boolean enable);

    boolean getEISEnabled();
}
