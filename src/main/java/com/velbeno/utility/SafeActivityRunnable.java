package com.velbeno.utility;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * A posted task that runs only if its activity still lives and is not finishing; the activity is
 * held weakly, so a pending task does not keep it alive.
 */
public abstract class SafeActivityRunnable<A extends Activity> implements Runnable {
    private final WeakReference<A> activityRef;

    public SafeActivityRunnable(A activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void run() {
        A activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            safeRun();
        }
    }

    protected abstract void safeRun();
}
