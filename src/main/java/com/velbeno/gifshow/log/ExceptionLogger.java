package com.velbeno.gifshow.log;

import android.util.Log;

/**
 * Exceptions that were caught and passed over. Records go to the system log under the tag
 * "ExceptionLogger".
 */
public class ExceptionLogger {
    private static final String TAG = "ExceptionLogger";

    public static void log(String name, Throwable error) {
        Log.e(TAG, "error " + name, error);
    }

    public static void logException(String name, Throwable error) {
        Log.e(TAG, "exception " + name, error);
    }
}
