package com.velbeno.gifshow.camera.compatibility;

import android.content.Context;
import android.content.SharedPreferences;

import com.velbeno.gifshow.camerasdk.compatibility.CompatibilityReporter;

/** The encode measurements kept across runs, in the "encode_config" preferences of the camera SDK. */
public final class CompatibilityFlags {

    private CompatibilityFlags() {
    }

    private static SharedPreferences getPrefs() {
        return CompatibilityReporter.getReporter().getContext().getSharedPreferences("encode_config", Context.MODE_MULTI_PROCESS);
    }

    private static String recordDurationKey(boolean flag, int size) {
        return "record_duration:" + flag + ":" + size;
    }

    /** The EncodeSchemeHelper saved for the pair, as JSON; null when none is. */
    public static String getRecordDuration(boolean flag, int size) {
        return getPrefs().getString(recordDurationKey(flag, size), null);
    }

    public static void saveRecordDuration(boolean flag, int size, String json) {
        getPrefs().edit().putString(recordDurationKey(flag, size), json).apply();
    }
}
