/*
 * Ends a pending load with an error. It clears the processor's pending magic face flag, then
 * passes the message and throwable to onFailure of every registered MagicCallback.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import com.velbeno.gifshow.camerasdk.MagicCallback;

import java.util.Iterator;

final class ErrorNotifyTask implements Runnable {
    private final MagicFaceController processor;
    private final String message;
    private final Throwable error;

    ErrorNotifyTask(final MagicFaceController processor, final String message, final Throwable error) {
        this.processor = processor;
        this.message = message;
        this.error = error;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        final String message = this.message;
        final Throwable error = this.error;
        // Cleared before the callbacks run, so listeners already see nothing pending.
        processor.pendingMagicFace = false;
        final Iterator iterator = processor.listeners.iterator();
        while (iterator.hasNext()) {
            ((MagicCallback) iterator.next()).onFailure(message, error);
        }
    }
}
