/*
 * Passes the event code to onProgress of every MagicCallback registered on the processor, in the
 * order of its listener list.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import com.velbeno.gifshow.camerasdk.MagicCallback;

final class NotifyListenersTask implements Runnable {
    private final MagicFaceController processor;
    private final int eventCode;

    NotifyListenersTask(final MagicFaceController processor, final int eventCode) {
        this.processor = processor;
        this.eventCode = eventCode;
    }

    @Override
    public final void run() {
        for (final MagicCallback magicCallback : this.processor.listeners) {
            magicCallback.onProgress(this.eventCode);
        }
    }
}
