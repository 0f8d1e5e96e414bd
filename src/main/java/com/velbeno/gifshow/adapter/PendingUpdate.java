package com.velbeno.gifshow.adapter;

/**
 * Holds one pending value for a BaseLoaderAdapter; scheduleUpdate stores it here and then posts or
 * removes this runnable.
 */
final class PendingUpdate implements Runnable {
    private Object pendingValue;
    final BaseLoaderAdapter owner;

    PendingUpdate(BaseLoaderAdapter owner) {
        this.owner = owner;
    }

    public final synchronized void setPendingValue(Object pendingValue) {
        this.pendingValue = pendingValue;
    }

    @Override
    public final synchronized void run() {
    }
}
