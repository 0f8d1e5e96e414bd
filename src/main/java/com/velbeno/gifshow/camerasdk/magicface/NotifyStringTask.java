/*
 * Passes the string to onInfo of every MagicCallback registered on the processor, in the order of
 * its listener list.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import com.velbeno.gifshow.camerasdk.MagicCallback;

final class NotifyStringTask implements Runnable {
    private final MagicFaceController processor;
    private final String value;

    NotifyStringTask(final MagicFaceController processor, final String value) {
        this.processor = processor;
        this.value = value;
    }

    @Override
    public final void run() {
        for (final MagicCallback magicCallback : this.processor.listeners) {
            magicCallback.onInfo(this.value);
        }
    }
}
