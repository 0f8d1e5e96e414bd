/*
 * Applies the camera facing asked for by a CameraSwitchFilter, then calls onStarted on every
 * MagicCallback registered on the processor.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import com.velbeno.gifshow.camerasdk.MagicCallback;
import com.velbeno.gifshow.magicemoji.filter.CameraSwitchFilter;

import java.util.Iterator;

final class CameraSwitchTask implements Runnable {
    private final MagicFaceController processor;
    private final GPUImageFilter filter;

    CameraSwitchTask(final MagicFaceController processor, final GPUImageFilter filter) {
        this.processor = processor;
        this.filter = filter;
    }

    @Override
    public final void run() {
        MagicFaceController processor = this.processor;
        final GPUImageFilter filter = this.filter;
        // A released processor skips the camera switch, but its listeners are still told onStarted
        // below.
        if (!processor.released) {
            // The filter must be a CameraSwitchFilter or this cast fails. A negative facing means
            // no switch. A facing of 1 calls switchCamera(true), and any other non-negative value
            // calls switchCamera(false).
            final int facing = ((CameraSwitchFilter) filter).getFacing();
            if (facing >= 0) {
                processor.camera.getCameraController().switchCamera(facing == 1);
            }
        }
        final Iterator iterator = processor.listeners.iterator();
        while (iterator.hasNext()) {
            ((MagicCallback) iterator.next()).onStarted();
        }
    }
}
