package com.velbeno.plugin.magicemoji.filter.smoothing;

import com.velbeno.plugin.magicemoji.filter.group.FilterGroup;

import java.util.Arrays;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Skin smoothing: the smoothing pass, then a blend of its result with the frame by weight.
 */
public class SmoothingFilterGroup extends GPUImageFilter implements FilterGroup {
    /** Mixes the smoothed frame into the original by weight (0 to 1). */
    public static class BlendFilter extends GPUImageFilter {
        private float weight = 1f;

        public void setWeight(float weight) {
            this.weight = weight;
        }
    }

    public final SmoothingParamFilter paramFilter = new SmoothingParamFilter();
    public final BlendFilter blendFilter = new BlendFilter();

    @Override
    public List<GPUImageFilter> getFilters() {
        return Arrays.asList(paramFilter, blendFilter);
    }

    @Override
    public List<GPUImageFilter> getAllFilters() {
        return getFilters();
    }
}
