/*
 * Each public method logs, under the tag gifshow, only the calling stack frame that caller()
 * finds. The methods differ only in log level, and the last six also attach a fresh Throwable so a
 * stack trace prints. None takes arguments, so the message holds just the class, method, file and
 * line of the call.
 */
package com.velbeno.gifshow.util;

/**
 * Log points whose messages were left off: each writes the calling method and line at its level,
 * and the error names also the current stack.
 */
public class Log {
    private static final String TAG = "gifshow";

    /**
     * Call it only straight from a public Log method; one more level in between would shift the
     * index and name the wrong caller.
     */
    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // 0 is caller(), 1 the Log method, 2 the code that called it.
        return stack.length > 2 ? stack[2].toString() : "";
    }

    public static void verbose() {
        android.util.Log.v(TAG, caller());
    }

    public static void debug() {
        android.util.Log.d(TAG, caller());
    }

    public static void logDebug() {
        android.util.Log.d(TAG, caller());
    }

    public static void trace() {
        android.util.Log.d(TAG, caller());
    }

    public static void info() {
        android.util.Log.i(TAG, caller());
    }

    public static void warn() {
        android.util.Log.w(TAG, caller());
    }

    public static void error() {
        android.util.Log.e(TAG, caller());
    }

    public static void logError() {
        android.util.Log.e(TAG, caller());
    }

    public static void reportError() {
        android.util.Log.e(TAG, caller());
    }

    public static void report() {
        android.util.Log.e(TAG, caller());
    }

    public static void exception() {
        // The Throwable is made here, so its trace starts at this method and runs on through the
        // caller.
        android.util.Log.e(TAG, caller(), new Throwable());
    }

    public static void onCaughtException() {
        android.util.Log.e(TAG, caller(), new Throwable());
    }

    public static void logCaughtException() {
        android.util.Log.e(TAG, caller(), new Throwable());
    }

    public static void logCaughtError() {
        android.util.Log.e(TAG, caller(), new Throwable());
    }

    public static void logStackTrace() {
        android.util.Log.e(TAG, caller(), new Throwable());
    }

    public static void printStack() {
        android.util.Log.e(TAG, caller(), new Throwable());
    }
}
