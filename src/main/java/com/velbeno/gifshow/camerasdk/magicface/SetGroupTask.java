/*
 * Installs a MagicListener on the processor and, if a filter group exists, on that group as well.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import com.velbeno.gifshow.magicemoji.MagicListener;

final class SetGroupTask implements Runnable {
    private final MagicFaceController processor;
    private final MagicListener group;

    SetGroupTask(final MagicFaceController processor, final MagicListener group) {
        this.processor = processor;
        this.group = group;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        final MagicListener group = this.group;
        final MagicListener filterListener = group;
        // Storing the listener on the processor keeps it even while there is no filter group to
        // attach it to.
        processor.filterListener = filterListener;
        if (processor.filterGroup != null) {
            processor.filterGroup.listener = group;
        }
    }
}
