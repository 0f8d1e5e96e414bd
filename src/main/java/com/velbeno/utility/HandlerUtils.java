package com.velbeno.utility;

import android.app.Activity;

/**
 * The main-thread helpers of AppUtils, which this one takes over, under the names its callers use.
 */
public class HandlerUtils extends AppUtils {
    public static void runOnUiThread(Runnable runnable) {
        runOnMainThread(runnable);
    }

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        postOnMainThreadDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable runnable, long delayMillis) {
        postOnMainThreadDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        cancelMainThreadCallback(runnable);
    }

    /**
     * Runs the runnable at once on the main thread instead of when it was posted for.
     */
    public static void runNow(Runnable runnable) {
        cancelMainThreadCallback(runnable);
        runOnMainThread(runnable);
    }

    public static boolean randomHit(float chance) {
        return randomChance(chance);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    /**
     * The app's language as it goes into URLs ("en-us").
     */
    public static String getLanguage() {
        return getLocaleTag();
    }

    public static <T> T checkNotNull(T obj, String message) {
        return requireNonNull(obj, message);
    }
}
