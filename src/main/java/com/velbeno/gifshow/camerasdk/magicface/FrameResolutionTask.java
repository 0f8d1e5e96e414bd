/*
 * Sets whether the camera's frame resolution is locked, clears the pending magic face flag, and
 * hands the given filter to onFilterReady of every registered listener.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import com.velbeno.gifshow.camerasdk.MagicCallback;

import java.util.Iterator;

final class FrameResolutionTask implements Runnable {
    private final MagicFaceController processor;
    private final boolean locked;
    private final GPUImageFilter filter;

    FrameResolutionTask(final MagicFaceController processor, final boolean locked, final GPUImageFilter filter) {
        this.processor = processor;
        this.locked = locked;
        this.filter = filter;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        final boolean locked = this.locked;
        final GPUImageFilter filter = this.filter;
        // A released processor no longer touches the camera, but the flag is still cleared and
        // listeners are still called.
        if (!processor.released) {
            processor.camera.setFrameResolutionLocked(locked);
        }
        processor.pendingMagicFace = false;
        final Iterator iterator = processor.listeners.iterator();
        while (iterator.hasNext()) {
            ((MagicCallback) iterator.next()).onFilterReady(filter);
        }
    }
}
