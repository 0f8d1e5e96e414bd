package com.kwai.ksaudioprocesslib;

import android.util.Log;

/**
 * Loads the native library behind AudioProcessor, once.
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
            System.loadLibrary("ksaudioprocess");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Log.e("AudioProcessLibrary", "init: no native library", e);
        }
    }
}
