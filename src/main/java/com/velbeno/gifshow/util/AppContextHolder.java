package com.velbeno.gifshow.util;

import android.app.Activity;
import android.app.AppGlobals;
import android.content.Context;
import android.os.SystemClock;

/**
 * The application's context for code that has none at hand, and small checks around it.
 */
public class AppContextHolder {
    /**
     * The Application that the process runs (the one Android created from the manifest).
     */
    public static Context getContext() {
        return AppGlobals.getInitialApplication();
    }

    /**
     * True while the activity can still show something: it exists and is not finishing.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isAvailable(Activity activity) {
        return isActivityValid(activity);
    }

    public static long currentTime() {
        return SystemClock.elapsedRealtime();
    }

    public static long elapsedSince(long time) {
        return currentTime() - time;
    }

    public static int dpToPx(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
