/*
 * Changes the intensity of the current lookup colour filter, both in the stored state and on the
 * live filter in the group.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import com.velbeno.plugin.magicemoji.filter.FilterWrapper;
import com.velbeno.plugin.magicemoji.filter.lookup.IntensityFilter;
import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;

final class IntensityTask implements Runnable {
    private final MagicFaceController processor;
    private final float intensity;

    @Override
    public final void run() {
        MagicFaceController processor = this.processor;
        final float intensity = this.intensity;
        RenderState.LookupState lookupState = processor.beautifyState.colorFilter;
        // Skipped only when both the id and the slot index are -1. When either is set, the
        // processor's filter group must exist.
        if (lookupState.filterId != -1 || lookupState.index != -1) {
            lookupState.intensity = intensity;
            final FilterWrapper wrapper = processor.filterGroup.getWrapper(lookupState.index);
            if (wrapper != null) {
                final GPUImageFilter filter = wrapper.getFilter();
                // Only filters that implement IntensityFilter take the value live. Other filters
                // keep their intensity, though the stored state already holds the new one.
                if (filter != null && filter instanceof IntensityFilter) {
                    ((IntensityFilter) filter).setIntensity(intensity);
                }
            }
        }
    }

    IntensityTask(MagicFaceController processor, float intensity) {
        this.processor = processor;
        this.intensity = intensity;
    }
}
