/*
 * Fresco postprocessor that holds an effect type, a strength and a contrast, and builds its cache
 * key from those three values.
 */
package com.velbeno.gifshow.adapter;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

import javax.annotation.Nullable;

public final class FilterEffectPostprocessor extends BasePostprocessor {
    private final int effectType;
    private final float strength;
    private final float contrast;

    public FilterEffectPostprocessor(int type, float strength, float contrast) {
        this.effectType = type;
        this.strength = strength;
        this.contrast = contrast;
    }

    @Override
    public final void process(Bitmap bitmap) {
    }

    @Nullable
    @Override
    public final CacheKey getPostprocessorCacheKey() {
        // Equal values give equal keys, so cached results are shared; type 2, strength 1.0f and
        // contrast 0.5f give "FilterEffect_2_1.0_0.5".
        return new SimpleCacheKey("FilterEffect_" + effectType + "_" + strength + "_" + contrast);
    }
}
