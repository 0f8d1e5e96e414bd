/*
 * Finds the process's android.app.ActivityThread object by reflection and caches it in a static
 * field. getActivityThread first calls the static currentActivityThread method directly. If that
 * yields null, it falls back to loadActivityThreadOnMainLooper, which runs the same lookup as a
 * Runnable on the main looper. The Runnable and the calling thread share cachedActivityThread and
 * a local lock object.
 */
package com.velbeno.gifshow;

import android.os.Handler;
import android.os.Looper;

import com.velbeno.utility.reflect.ReflectUtils;

public final class ActivityThreadHelper {
    /**
     * Written both by getActivityThread and by the posted Runnable. A null result is not kept, so
     * the next call runs the lookup again.
     */
    static Object cachedActivityThread = null;
    private static Class activityThreadClass = null;

    public static final synchronized Object getActivityThread() {
        Object activityThread;
        synchronized (ActivityThreadHelper.class) {
            if (cachedActivityThread == null) {
                cachedActivityThread = ReflectUtils.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", new Object[0]);
                if (cachedActivityThread == null) {
                    cachedActivityThread = loadActivityThreadOnMainLooper();
                }
            }
            activityThread = cachedActivityThread;
        }
        return activityThread;
    }

    // Reads the ActivityThread on the main looper and waits up to 300 ms for it off the main thread
    private static Object loadActivityThreadOnMainLooper() {
        Handler handler = new Handler(Looper.getMainLooper());
        final Object lock = new Object();
        handler.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    ActivityThreadHelper.cachedActivityThread = ReflectUtils.invokeStaticMethod("android.app.ActivityThread", "currentActivityThread", new Object[0]);
                } catch (Exception e) {
                    com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                } finally {
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            }
        });
        synchronized (lock) {
            // On the main thread the posted Runnable cannot run until this method returns, so no
            // wait happens. In that case the cached value is returned as is, which may still be
            // null.
            if (!(cachedActivityThread != null || Looper.getMainLooper() == Looper.myLooper())) {
                try {
                    lock.wait(300);
                } catch (InterruptedException e) {
                }
            }
        }
        return cachedActivityThread;
    }
}
