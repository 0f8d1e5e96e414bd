package com.velbeno.gifshow.log;

import android.util.Log;

import com.velbeno.gifshow.share.login.LoginPlatform;

import java.util.Map;

/**
 * Statistics events of the app: a page url (or tag), an event name and key/value pairs, and the
 * errors met on the way. Each record is written to the system log under the tag "StatLogger".
 */
public class StatLogger {
    private static final String TAG = "StatLogger";

    public static void logEvent(String name) {
        Log.i(TAG, format("event", null, name));
    }

    public static void logEvent(String url, String name, Object... keyValues) {
        Log.i(TAG, format("event", url, name, keyValues));
    }

    public static void logEvent(String url, String name, Map<String, Object> params) {
        Log.i(TAG, "event " + url + " " + name + " " + params);
    }

    public static void logDebugEvent(String url, String name, Object... keyValues) {
        Log.d(TAG, format("debug", url, name, keyValues));
    }

    public static void logAction(String url, String action, Object... keyValues) {
        Log.i(TAG, format("action", url, action, keyValues));
    }

    /** An action with one extra key and value. */
    public static void logActionWithExtra(String url, String action, String key, String value) {
        logAction(url, action, key, value);
    }

    public static void logTrace(String url, String name) {
        Log.v(TAG, "trace " + url + " " + name);
    }

    public static void logSuccess(String url, String name, Object... keyValues) {
        Log.i(TAG, format("success", url, name, keyValues));
    }

    public static void logEventError(String url, String name, Throwable error, Object... keyValues) {
        Log.w(TAG, format("event_error", url, name, keyValues), error);
    }

    public static void logError(String name, Throwable error) {
        Log.e(TAG, "error " + name, error);
    }

    public static void logError(String url, String name, Throwable error, Object... keyValues) {
        Log.e(TAG, format("error", url, name, keyValues), error);
    }

    public static void logException(String name, Throwable error) {
        Log.e(TAG, "exception " + name, error);
    }

    public static void logException(String name, Throwable error, Object... keyValues) {
        Log.e(TAG, format("exception", null, name, keyValues), error);
    }

    public static void logException(String url, String name, Throwable error, Object... keyValues) {
        Log.e(TAG, format("exception", url, name, keyValues), error);
    }

    /** The login source a login record names: the platform's name. */
    public static String buildLoginPackage(String platformName) {
        return platformName;
    }

    /** The event name of a login through the platform of that id. */
    public static String buildEventName(int platformId) {
        return "login_platform_" + platformId;
    }

    /** A login through the platform; status 1 is its start. */
    public static void logLoginEvent(LoginPlatform platform, String loginPackage, int status) {
        Log.i(TAG, format("login", null, loginPackage, "status", status));
    }

    public static void report(String name, Throwable error) {
        Log.w(TAG, "report " + name, error);
    }

    /** Joins the key/value pairs as k=v; an odd last value stands alone. */
    static String format(String kind, String url, String name, Object... keyValues) {
        StringBuilder builder = new StringBuilder(kind);
        if (url != null) {
            builder.append(' ').append(url);
        }
        builder.append(' ').append(name);
        if (keyValues != null) {
            for (int i = 0; i < keyValues.length; i += 2) {
                builder.append(' ').append(keyValues[i]);
                if (i + 1 < keyValues.length) {
                    builder.append('=').append(keyValues[i + 1]);
                }
            }
        }
        return builder.toString();
    }
}
