/*
 * Switches the lookup colour filter. It records the new tag as the processor's lookup filter name,
 * reports frame stats, and stores every parameter in the lookup state. It then builds a filter
 * from those parameters and puts it into the group's lookup slot.
 */
package com.velbeno.gifshow.camerasdk.magicface;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import com.velbeno.plugin.magicemoji.filter.render.state.RenderState;
import com.velbeno.plugin.magicemoji.filter2.FilterFactory;

final class LookupSwitchTask implements Runnable {
    private final MagicFaceController processor;
    private final String lookupPath;
    private final int lookupId;
    private final int lookupType;
    private final int dimension;
    private final float intensity;
    private final String lookupTag;

    LookupSwitchTask(final MagicFaceController processor, final String lookupPath, final int lookupId, final int lookupType, final int dimension, final float intensity, final String lookupTag) {
        this.processor = processor;
        this.lookupPath = lookupPath;
        this.lookupId = lookupId;
        this.lookupType = lookupType;
        this.dimension = dimension;
        this.intensity = intensity;
        this.lookupTag = lookupTag;
    }

    @Override
    public final void run() {
        final MagicFaceController processor = this.processor;
        final String lookupPath = this.lookupPath;
        final int lookupId = this.lookupId;
        final int lookupType = this.lookupType;
        final int dimension = this.dimension;
        final float intensity = this.intensity;
        final String lookupTag = this.lookupTag;
        new StringBuilder("switchLookupFilter() called with: lookupPath = [").append(lookupPath).append("], id = [").append(lookupId).append("], type = [").append(lookupType).append("], dimension = [").append(dimension).append("], intensity = [").append(intensity).append("]");
        processor.lookupFilterName = lookupTag;
        processor.reportFrameStats();
        // The state is written before the filter is built, so it holds the new settings even when
        // the factory returns null or there is no group. In those cases the filter already in the
        // slot stays.
        RenderState.LookupState lookupState = processor.beautifyState.colorFilter;
        lookupState.filterPath = lookupPath;
        lookupState.dimension = dimension;
        lookupState.filterType = lookupType;
        lookupState.filterId = lookupId;
        lookupState.intensity = intensity;
        // The factory gets the same five values that were just stored.
        final GPUImageFilter filter = FilterFactory.createFilter(lookupPath, lookupId, lookupType, dimension, intensity);
        if (filter != null && processor.filterGroup != null) {
            processor.filterGroup.replaceFilterAt(lookupState.index, filter);
        }
    }
}
