package com.kwai.ksaudioprocesslib;

import android.util.Log;

import com.kwai.camerasdk.utils.CameraSDKSoLoader;

/**
 * Loads the native library behind AudioProcessor, once, through the camera SDK's loader (which loads it
 * under the same name with the camera).
 */
public final class AudioProcessLibrary {
    private static boolean loaded;

    private AudioProcessLibrary() {
    }

    /** A device without the library logs it; AudioProcessor then fails on its first native call. */
    public static synchronized void init() {
        if (loaded) {
            return;
        }
        try {
            CameraSDKSoLoader.loadLibrary("ksaudioprocesslib");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("AudioProcessLibrary", "init: no native library", e);
        }
    }
}
