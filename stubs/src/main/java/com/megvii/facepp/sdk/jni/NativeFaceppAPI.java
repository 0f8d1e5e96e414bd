// Stand-in for com.megvii.facepp.sdk.jni.NativeFaceppAPI of the Megvii Face++ SDK, which no registry
// serves: the JNI entry points. a tells whether the native library is loaded; here it never is, and
// each entry point fails as an unlinked native method does.
package com.megvii.facepp.sdk.jni;

import android.content.Context;

public class NativeFaceppAPI {
    public static boolean a = false;

    private static UnsatisfiedLinkError notLoaded() {
        return new UnsatisfiedLinkError("Face++ native library is not available");
    }

    public static long nativeInit(Context context, byte[] model, int maxFaces) {
        throw notLoaded();
    }

    public static long[] nativeGetAlgorithmInfo(byte[] model) {
        throw notLoaded();
    }

    public static String nativeGetVersion() {
        throw notLoaded();
    }

    public static void nativeResetTrack(long handle) {
        throw notLoaded();
    }

    public static void nativeRelease(long handle) {
        throw notLoaded();
    }

    public static float[] nativePose3D(long handle, int faceIndex) {
        throw notLoaded();
    }
}
