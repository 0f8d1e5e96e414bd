package com.velbeno.gifshow.camerasdk.magicface;

import com.velbeno.gifshow.magicemoji.FilterListener;

final class SetGroupTask implements Runnable {
    private final MagicFaceController processor;
    private final FilterListener group;

    SetGroupTask(final MagicFaceController processor, final FilterListener group) {
        this.processor = processor;
        this.group = group;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        final FilterListener group = this.group;
        final FilterListener filterListener = group;
        // Stored on the controller even when there is no group yet. A group that already exists
        // gets the listener at once too.
        processor.filterListener = filterListener;
        if (processor.filterGroup != null) {
            processor.filterGroup.listener = group;
        }
    }
}
