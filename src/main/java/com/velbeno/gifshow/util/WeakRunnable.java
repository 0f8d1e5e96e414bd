/*
 * Runnable that keeps only a weak reference to its target, so queued work does not keep the target
 * alive. run calls doWork and prints any Throwable instead of letting it escape, and get returns
 * null once the target has been collected.
 */
package com.velbeno.gifshow.util;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.ref.WeakReference;

public abstract class WeakRunnable<T> implements Runnable {
    WeakReference<T> referent;

    public WeakRunnable(T referent) {
        this.referent = new WeakReference<>(referent);
    }

    public final T get() {
        return referent != null && referent.get() != null ? referent.get() : null;
    }

    @Override
    public final void run() {
        try {
            doWork();
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public abstract void doWork();
}
