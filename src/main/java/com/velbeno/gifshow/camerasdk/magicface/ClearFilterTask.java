/*
 * Empties the stored lookup colour-filter state and removes the lookup filter from the processor's
 * filter group.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;

final class ClearFilterTask implements Runnable {
    private final MagicFaceController processor;

    ClearFilterTask(final MagicFaceController processor) {
        this.processor = processor;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        // The state is reset to empty values (no path, id -1, dimension, type and intensity 0),
        // but its index is kept so the same slot can be used again.
        final RenderState.LookupState lookupState = processor.beautifyState.colorFilter;
        lookupState.filterPath = null;
        lookupState.dimension = 0;
        lookupState.filterId = -1;
        lookupState.filterType = 0;
        lookupState.intensity = 0;
        // With no filter group, only the stored state is cleared.
        if (processor.filterGroup != null) {
            processor.filterGroup.replaceFilterAt(processor.beautifyState.colorFilter.index, null);
        }
    }
}
