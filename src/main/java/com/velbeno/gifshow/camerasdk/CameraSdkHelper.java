package com.velbeno.gifshow.camerasdk;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * What the device's cameras offer, as the camera screen needs to know before it opens one.
 */
public final class CameraSdkHelper {
    private CameraSdkHelper() {
    }

    /** Whether the device has a front-facing camera (the switch button shows only then). */
    public static boolean hasFrontCamera(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
    }
}
