package com.velbeno.utility.async;

/**
 * A Runnable whose work is doRun(): an exception it throws is logged and goes no further, so a
 * failed task does not take the thread or the main looper down.
 */
public abstract class BaseTask implements Runnable {
    protected abstract void doRun();

    @Override
    public void run() {
        try {
            doRun();
        } catch (Exception e) {
            android.util.Log.e("BaseTask", getClass().getName(), e);
        }
    }
}
