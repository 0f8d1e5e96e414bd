/*
 * Runs a camera capability survey off the caller's thread and reports one
 * CameraCompatibilityResult through a callback. checkCameraCompatibility first requires the CAMERA
 * permission, then on a pool thread collects legacy results on API 15 and later and camera2
 * results on API 21 and later into one builder, so on newer devices a camera can appear once per
 * API. genCompatibilityResult then sets the preferred API and the hardware-encoder flag before the
 * callback receives the built result.
 */
package com.kwai.camerasdk.videoCapture.compatibility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;

import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.models.CameraApiCheckResult;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.CameraCompatibilityResult;
import com.kwai.camerasdk.models.HardwareSupportLevel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class CompatibilityTool {
    public static final String TAG = "CompatibilityTool";

    /**
     * Cached pool: each check runs on a reused idle thread or a newly created one.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private Context appContext;

    public static final int VERSION = 13;

    public interface CheckResultCallback {
        void onResult(CameraCompatibilityResult result);
    }

    public CompatibilityTool(Context context) {
        this.appContext = context;
    }

    private boolean hasCameraPermissionsGranted() {
        return ActivityCompat.checkSelfPermission(appContext, Manifest.permission.CAMERA)
               == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Throws NoPermissionException on the caller's thread when CAMERA is not granted; otherwise
     * returns at once, and the callback later runs on the executor thread, not the main thread.
     */
    public final void checkCameraCompatibility(final CheckResultCallback callback) {
        if (!hasCameraPermissionsGranted()) {
            throw new KSCameraSDKException.NoPermissionException();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CameraCompatibilityResult.Builder resultBuilder = CameraCompatibilityResult.newBuilder();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    resultBuilder.addAllCameras
                    (new Camera1ApiChecker().checkCompatibility());
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    resultBuilder.addAllCameras
                    (new Camera2ApiChecker().checkCompatibility(appContext));
                }

                // Must come after both checkers have added their cameras, because the preferred
                // API is chosen by scanning the collected list.
                genCompatibilityResult(resultBuilder);

                callback.onResult(resultBuilder.build());
            }
        });
    }

    /**
     * Starts from Camera1 and switches to Camera2 at the first match. A camera2 FULL back camera
     * with a LIMITED front camera gives Camera2; only LIMITED and LEGACY cameras keep Camera1. A
     * THREE level qualifies whatever its API version field says.
     */
    private void genCompatibilityResult(CameraCompatibilityResult.Builder builder) {
        // 使用Camera2API选择条件：有Camera2 API且为FULL等级的摄像头，或THREE等级的摄像头
        builder.setPreferedCameraApiVersion(CameraApiVersion.kAndroidCamera1);
        for (CameraApiCheckResult result : builder.getCamerasList()) {
            if ((
                        result.getApiVersion() == CameraApiVersion.kAndroidCamera2 // Android5.0及以上
                        && result.getHardwareSupportLevel() == HardwareSupportLevel.FULL
                    ) || result.getHardwareSupportLevel() == HardwareSupportLevel.THREE) {
                builder.setPreferedCameraApiVersion(CameraApiVersion.kAndroidCamera2);
                break;
            }
        }

        for (CameraApiCheckResult result : builder.getCamerasList()) {
            if (result.getApiVersion() == builder.getPreferedCameraApiVersion()) {
            }
        }

        // 硬编码
        builder.setUseHardwareEncoder(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }
}
