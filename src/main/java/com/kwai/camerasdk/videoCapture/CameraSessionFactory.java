/*
 * Builds the concrete camera session for a requested API version and mode. An automatic version is
 * first resolved by CameraUtils.getCameraApiVersionByAuto. Camera2 then gets a Camera2 video-mode
 * session, or CompatibleHelper's dual-camera variant for a back camera on devices it reports as
 * dual-back. Every other version gets Camera1VideoMode. All remaining arguments are passed
 * unchanged to the chosen constructor.
 */
package com.kwai.camerasdk.videoCapture;

import android.content.Context;

import com.kwai.camerasdk.annotations.CameraThread;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.videoCapture.cameras.CameraResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1Session;
import com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1VideoMode;
import com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session;
import com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2VideoMode;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.CompatibleHelper;

public final class CameraSessionFactory {

    private CameraSessionFactory() {
    }

    @CameraThread
    public static CameraSession createCameraSession(CameraApiVersion cameraApiVersion, CameraSession.Modes mode, CameraSession cameraSession, Context applicationContext,
                                                    CameraSession.CreateSessionCallback createSessionCallback,
                                                    final CameraSession.CameraDataListener dataListener, boolean isFront,
                                                    CameraResolutionRequest cameraResolutionRequest, int displayRotation, SensorUtils sensorUtils) {
        // Only kAndroidCameraAuto triggers the device probe; an explicit version is used as given,
        // even on devices whose probe would pick Camera1.
        CameraApiVersion validVersion = cameraApiVersion == CameraApiVersion.kAndroidCameraAuto ? CameraUtils.getCameraApiVersionByAuto(applicationContext) : cameraApiVersion;
        switch (validVersion) {
            case kAndroidCamera2:
                // VIDEOPREVIEW and default share one branch, so PICPREVIEW also yields a
                // video-mode session.
                switch (mode) {
                    case VIDEOPREVIEW:
                    default:
                        // The previous session is cast to Camera2Session, so it must be null or of
                        // that class, otherwise the cast throws ClassCastException.
                        return createCamera2VideoMode((Camera2Session) cameraSession, applicationContext, createSessionCallback, dataListener, isFront, cameraResolutionRequest, displayRotation, sensorUtils);
                }
            default:
                switch (mode) {
                    case VIDEOPREVIEW:
                    default:
                        // Any version other than kAndroidCamera2 lands here, and the previous
                        // session must then be null or a Camera1Session.
                        return new Camera1VideoMode((Camera1Session) cameraSession, applicationContext, createSessionCallback, dataListener, isFront, cameraResolutionRequest, displayRotation, sensorUtils);
                }
        }
    }

    /**
     * True only for the back camera on a device that CompatibleHelper reports as dual-back; front
     * cameras always take the plain Camera2 path.
     */
    private static boolean isSupportHuaweiDualCamera(boolean isFront) {
        return !isFront && CompatibleHelper.isHuaweiDualBack();
    }

    private static Camera2Session createCamera2VideoMode(Camera2Session cameraSession, Context applicationContext,
                                                         CameraSession.CreateSessionCallback createSessionCallback,
                                                         final CameraSession.CameraDataListener dataListener, boolean isFront,
                                                         CameraResolutionRequest cameraResolutionRequest, int displayRotation, SensorUtils sensorUtils) {
        if (isSupportHuaweiDualCamera(isFront)) {
            return CompatibleHelper.createHuaweiDualCamera2VideoMode(cameraSession, applicationContext, createSessionCallback, dataListener, isFront, cameraResolutionRequest, displayRotation, sensorUtils);
        }
        return new Camera2VideoMode(cameraSession, applicationContext, createSessionCallback, dataListener, isFront, cameraResolutionRequest, displayRotation, sensorUtils);
    }
}
