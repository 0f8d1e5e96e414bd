package com.velbeno.gifshow.log;

import android.util.Log;

/**
 * User actions and the errors met while carrying them out. Records go to the system log under
 * the tag "ActionLogger", in the same form as StatLogger's.
 */
public class ActionLogger {
    private static final String TAG = "ActionLogger";

    public static void log(String name, Throwable error) {
        Log.e(TAG, "error " + name, error);
    }

    public static void logError(String name, Throwable error) {
        Log.e(TAG, "error " + name, error);
    }

    public static void logException(String name, Throwable error) {
        Log.e(TAG, "exception " + name, error);
    }

    public static void logEvent(String url, String name, Object... keyValues) {
        Log.i(TAG, StatLogger.format("event", url, name, keyValues));
    }

    public static void logInfo(String url, String name) {
        Log.i(TAG, "info " + url + " " + name);
    }
}
