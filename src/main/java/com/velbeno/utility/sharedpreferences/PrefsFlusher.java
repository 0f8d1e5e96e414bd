package com.velbeno.utility.sharedpreferences;

import java.lang.reflect.Method;

/**
 * The preference writes still queued by apply(): whether any are pending, and writing them out
 * now (the framework's QueuedWork), before the app sits in the background.
 */
public final class PrefsFlusher {

    private PrefsFlusher() {}

    private static Method queuedWork(String name) throws Exception {
        Method method = Class.forName("android.app.QueuedWork").getDeclaredMethod(name);
        method.setAccessible(true);
        return method;
    }

    public static boolean hasPending() {
        try {
            return (Boolean) queuedWork("hasPendingWork").invoke(null);
        } catch (Exception e) {
            return false;
        }
    }

    public static void flush() {
        try {
            queuedWork("waitToFinish").invoke(null);
        } catch (Exception ignored) {
        }
    }
}
