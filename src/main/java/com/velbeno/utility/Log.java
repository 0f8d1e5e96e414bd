/*
 * Forwards every call to android.util.Log at a fixed priority; the long names and one-letter names
 * call the standard short methods, and print and log write at info.
 */
package com.velbeno.utility;

/**
 * The app's log: each name writes to android.util.Log at its level. The one-letter names are the
 * levels' short forms (a: assert, b: debug, c: info).
 */
public class Log {
    public static void v(String tag, String msg) {
        // String.valueOf turns a null message into the text "null", so android.util.Log is never
        // handed a null message.
        android.util.Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        android.util.Log.v(tag, String.valueOf(msg), tr);
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void b(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        android.util.Log.i(tag, String.valueOf(msg), tr);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void c(String tag, String msg) {
        i(tag, msg);
    }

    public static void print(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    /**
     * warn and error take only the three-argument form; the two-argument forms are w and e.
     */
    public static void warn(String tag, String msg, Throwable tr) {
        w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, String.valueOf(msg), tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        e(tag, msg, tr);
    }

    public static void a(String tag, String msg) {
        // println writes the message at ASSERT priority directly.
        android.util.Log.println(android.util.Log.ASSERT, tag, String.valueOf(msg));
    }

    public static String getStackTraceString(Throwable tr) {
        // Formats the throwable and its causes as text; android.util.Log returns an empty string
        // for null.
        return android.util.Log.getStackTraceString(tr);
    }
}
