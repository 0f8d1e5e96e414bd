/*
 * Enumerates every camera through the legacy android.hardware.Camera API and turns each one's
 * CameraInfo and Parameters into a CameraApiCheckResult. checkCompatibility walks camera indices
 * from 0 to getNumberOfCameras() minus one and calls the private per-camera method. That method
 * opens the device, copies capability flags, FPS ranges and preview, video and picture sizes into
 * a builder, then releases the camera. Results keep camera index order.
 */
package com.kwai.camerasdk.videoCapture.compatibility;

import android.annotation.TargetApi;
import android.hardware.Camera;
import android.os.Build;

import com.kwai.camerasdk.models.CameraApiCheckResult;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.CameraFacing;
import com.kwai.camerasdk.models.FpsRange;
import com.kwai.camerasdk.models.HardwareSupportLevel;
import com.kwai.camerasdk.models.Resolution;

import java.util.LinkedList;
import java.util.List;

/**
 * The caller in CompatibilityTool only creates this class when SDK_INT is at least this level.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
final class Camera1ApiChecker {
    private static final String TAG = "Camera1ApiChecker";

    /**
     * Opens the camera, so the call depends on no other client holding it; the camera is released
     * only after every parameter has been read. The hardware level is fixed to LEGACY because this
     * API reports no level, and the id is the decimal index, e.g. index 1 becomes "1".
     */
    private CameraApiCheckResult checkCameraApiCompatibility(int cameraId) {
        CameraApiCheckResult.Builder builder = CameraApiCheckResult.newBuilder();
        Camera camera = Camera.open(cameraId);
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        Camera.Parameters params = camera.getParameters();

        builder.setApiVersion(CameraApiVersion.kAndroidCamera1)
                .setCameraId(String.valueOf(cameraId))
                .setCameraFacing(CameraFacing.forNumber(info.facing))
                .setIsVideoStabilizationSupported(params.isVideoStabilizationSupported())
                .setIsAutoExposureLockSupported(params.isAutoExposureLockSupported())
                .setIsAutoWhiteBalanceLockSupported(params.isAutoWhiteBalanceLockSupported())
                .setMaxNumFocusAreas(params.getMaxNumFocusAreas())
                .setMaxNumMeteringAreas(params.getMaxNumMeteringAreas())
                .setExposureCompensationStep(params.getExposureCompensationStep())
                .setHardwareSupportLevel(HardwareSupportLevel.LEGACY);
        // Only two-element arrays are copied, with index 0 as min and index 1 as max; this API
        // reports fps scaled by 1000, e.g. {15000, 30000} for 15 to 30 fps.
        for (int[] range : params.getSupportedPreviewFpsRange()) {
            if (range != null && range.length == 2) {
                builder.addSupportedPreviewFpsRange(FpsRange.newBuilder()
                        .setMin(range[0])
                        .setMax(range[1]).build());
            }
        }
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            builder.addSupportedPreviewResolution(Resolution.newBuilder()
                    .setWidth(size.width)
                    .setHeight(size.height).build());
        }
        // getSupportedVideoSizes returns null when the camera has no separate video size list; the
        // video resolution list then stays empty.
        if (params.getSupportedVideoSizes() != null) {
            for (Camera.Size size : params.getSupportedVideoSizes()) {
                builder.addSupportedVideoResolution(Resolution.newBuilder()
                        .setWidth(size.width)
                        .setHeight(size.height).build());
            }
        }
        for (Camera.Size size : params.getSupportedPictureSizes()) {
            builder.addSupportedPictureResolution(Resolution.newBuilder()
                    .setWidth(size.width)
                    .setHeight(size.height).build());
        }
        camera.release();
        return builder.build();
    }

    /**
     * Gives an empty list on a device that reports zero cameras; an exception from opening any
     * camera propagates and ends the scan.
     */
    public final List<CameraApiCheckResult> checkCompatibility() {
        List<CameraApiCheckResult> checkResults = new LinkedList<>();
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            checkResults.add(checkCameraApiCompatibility(i));
        }
        return checkResults;
    }
}
