/*
 * Builds the same CameraApiCheckResult records as the legacy checker, but from camera2
 * CameraCharacteristics, without opening any camera. checkCompatibility gets the CameraManager
 * from the context, walks getCameraIdList, and for each id maps lens facing, AF and AE region
 * counts, exposure step, hardware level, stabilization support, target FPS ranges, YUV_420_888 and
 * JPEG output sizes, and AE/AWB lock availability. A CameraAccessException stops the walk and the
 * results gathered so far are returned.
 */
package com.kwai.camerasdk.videoCapture.compatibility;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.util.Range;
import android.util.Size;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.camerasdk.models.CameraApiCheckResult;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.CameraFacing;
import com.kwai.camerasdk.models.FpsRange;
import com.kwai.camerasdk.models.HardwareSupportLevel;
import com.kwai.camerasdk.models.Resolution;
import com.kwai.camerasdk.videoCapture.cameras.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * Holds no state; CompatibilityTool creates a fresh instance per check and only when SDK_INT is at
 * least 21.
 */
class Camera2ApiChecker {
    /**
     * Only reads metadata, so the camera is not held; the camera id is kept as the string the
     * system gave, and facing is passed to CameraFacing.forNumber as the raw LENS_FACING integer.
     */
    private CameraApiCheckResult checkCameraApiCompatibility(CameraManager cameraManager, String cameraId)
            throws CameraAccessException {
        CameraApiCheckResult.Builder builder = CameraApiCheckResult.newBuilder();
        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(cameraId);
        builder.setApiVersion(CameraApiVersion.kAndroidCamera2)
                .setCameraId(cameraId)
                .setCameraFacing(CameraFacing.forNumber(
                                     characteristics.get(CameraCharacteristics.LENS_FACING))
                                );

        // A count of 0 means the camera takes no AF regions; the next line does the same for AE
        // metering regions.
        builder.setMaxNumFocusAreas(characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF));
        builder.setMaxNumMeteringAreas(characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE));
        // CONTROL_AE_COMPENSATION_STEP is a Rational; floatValue turns a step of 1/3 into about
        // 0.333, the same float form the legacy path reports.
        builder.setExposureCompensationStep(characteristics.get
                                            (CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP).floatValue());

        // 硬件等级
        builder.setHardwareSupportLevel(HardwareSupportLevel.forNumber
                                        (characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL))
                                       );

        // 视频防抖. 注意，这里只检测了CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES内有没有ON模式（目前最多就有2种模式OFF和ON）。
        builder.setIsVideoStabilizationSupported(Utils.arrayContains(characteristics.get(
                    CameraCharacteristics.CONTROL_AVAILABLE_VIDEO_STABILIZATION_MODES), CameraMetadata.CONTROL_VIDEO_STABILIZATION_MODE_ON));

        // 目标帧率范围
        Range<Integer>[] fpsRanges = characteristics.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES);
        // Each Range is copied as lower and upper bound in plain fps, e.g. [15, 30], unlike the
        // legacy path's values scaled by 1000.
        for (Range<Integer> range : fpsRanges) {
            builder.addSupportedPreviewFpsRange(FpsRange.newBuilder()
                                                .setMin(range.getLower())
                                                .setMax(range.getUpper()));
        }

        // 分辨率
        StreamConfigurationMap streamConfigurationMap =
            characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        // The YUV_420_888 output sizes fill both the preview and the video lists, so these two
        // lists are always equal for camera2 results.
        Size[] previewRes = streamConfigurationMap.getOutputSizes(ImageFormat.YUV_420_888);
        for (Size size : previewRes) {
            builder.addSupportedPreviewResolution(Resolution.newBuilder()
                                                  .setWidth(size.getWidth())
                                                  .setHeight(size.getHeight()));
            builder.addSupportedVideoResolution(Resolution.newBuilder()
                                                .setWidth(size.getWidth())
                                                .setHeight(size.getHeight()));

        }
        // The same map is read again from the characteristics; its JPEG output sizes become the
        // picture resolutions.
        streamConfigurationMap =
            characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] pictureRes = streamConfigurationMap.getOutputSizes(ImageFormat.JPEG);
        for (Size size : pictureRes) {
            builder.addSupportedPictureResolution(Resolution.newBuilder()
                                                  .setWidth(size.getWidth())
                                                  .setHeight(size.getHeight()));
        }

        // 自动曝光（锁）/ 自动白平衡（锁） ——— 6.0以上才支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // CONTROL_AE_LOCK_AVAILABLE and CONTROL_AWB_LOCK_AVAILABLE exist only from API 23, so
            // older releases report both locks as false instead of querying them.
            builder.setIsAutoExposureLockSupported(characteristics.get(CameraCharacteristics.CONTROL_AE_LOCK_AVAILABLE))
                    .setIsAutoWhiteBalanceLockSupported(characteristics.get(CameraCharacteristics.CONTROL_AWB_LOCK_AVAILABLE));
        } else {
            builder.setIsAutoExposureLockSupported(false)
                    .setIsAutoWhiteBalanceLockSupported(false);
        }
        return builder.build();
    }

    /**
     * Looks up the camera service from the given context on each call. If the id list or any
     * camera throws CameraAccessException, the trace is printed and the loop ends, so the list
     * holds only the cameras checked before the failing one.
     */
    public List<CameraApiCheckResult> checkCompatibility(Context context) {
        List<CameraApiCheckResult> checkResults = new LinkedList<>();
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                checkResults.add(checkCameraApiCompatibility(cameraManager, cameraId));
            }
        } catch (CameraAccessException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return checkResults;
    }
}
