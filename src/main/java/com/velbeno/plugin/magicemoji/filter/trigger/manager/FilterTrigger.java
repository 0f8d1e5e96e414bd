package com.velbeno.plugin.magicemoji.filter.trigger.manager;

import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig.ToggleConfig;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A filter of the chain with its toggle config: one without a config is always shown. Two
 * triggers of the same filter are equal, so a filter has one entry in the manager.
 */
public final class FilterTrigger {
    public final GPUImageFilter filter;
    public final ToggleConfig config;
    public final boolean toggleable;
    public int level;

    private FilterTrigger(GPUImageFilter filter, ToggleConfig config) {
        this.filter = filter;
        this.config = config;
        this.toggleable = config != null;
    }

    public static FilterTrigger of(GPUImageFilter filter, ToggleConfig config) {
        return new FilterTrigger(filter, config);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FilterTrigger && ((FilterTrigger) o).filter == filter;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(filter);
    }
}
