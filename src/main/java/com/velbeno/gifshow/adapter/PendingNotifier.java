package com.velbeno.gifshow.adapter;

/**
 * Holds one pending value for an AsyncListAdapter; setValueAndNotify stores it here and then posts
 * or removes this runnable.
 */
final class PendingNotifier implements Runnable {
    private Object pendingValue;
    final AsyncListAdapter owner;

    PendingNotifier(AsyncListAdapter owner) {
        this.owner = owner;
    }

    public final synchronized void setPendingValue(Object pendingValue) {
        this.pendingValue = pendingValue;
    }

    @Override
    public final synchronized void run() {
    }
}
