/*
 * Hands one camera frame's bytes and offset to every enabled filter that listens for frame data,
 * and checks which filters are enabled when it runs rather than when it is built. Width, height
 * and rotation travel with the task, but only data and offset reach the listeners.
 */
package com.velbeno.plugin.magicemoji.filter;

import com.velbeno.gifshow.magicemoji.filter.FrameDataListener;

import java.util.Iterator;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public final class PreviewFrameTask implements Runnable {
    final MagicEmojiFilter2 filter;
    final byte[] data;
    final int offset;
    final int width;
    final int height;
    final int rotation;

    public PreviewFrameTask(MagicEmojiFilter2 filter, byte[] data, int offset, int width, int height, int rotation) {
        this.filter = filter;
        this.data = data;
        this.offset = offset;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    @Override
    public final void run() {
        // Enabled means marked on in the trigger manager's last evaluation, so a filter turned off
        // in that frame receives nothing.
        Iterator<GPUImageFilter> iterator = filter.getEnabledFilters().iterator();

        while (iterator.hasNext()) {
            GPUImageFilter enabledFilter = iterator.next();
            if (enabledFilter instanceof FrameDataListener) {
                ((FrameDataListener) enabledFilter).onFrameData(data, offset);
            }
        }

    }
}
