/*
 * Unlocks the camera frame resolution, clears the pending magic face flag, and calls onStopped on
 * every registered MagicCallback.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import com.velbeno.gifshow.camerasdk.MagicCallback;

final class ResolutionUnlockTask implements Runnable {
    private final MagicFaceController processor;

    ResolutionUnlockTask(final MagicFaceController processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        // A released processor no longer touches the camera, but the flag is still cleared and
        // listeners are still called.
        if (!processor.released) {
            processor.camera.setFrameResolutionLocked(false);
        }
        processor.pendingMagicFace = false;
        for (final MagicCallback magicCallback : processor.listeners) {
            magicCallback.onStopped();
        }
    }
}
