/*
 * Fresco postprocessor that runs a beauty filter and a colour LUT filter over a decoded bitmap
 * through the editor SDK's BitmapFilterRenderer. The constructor turns the strengths into SDK
 * parameter objects once, scaled by 100, and process only applies them. The cache key encodes the
 * same inputs, so differently filtered copies of one image are cached apart.
 */
package com.velbeno.gifshow.adapter;

import android.graphics.Bitmap;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.kwai.video.editorsdk2.BitmapFilterRenderer;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.fragment.PhotoFilterFragment;

import javax.annotation.Nullable;

public final class FilterPostprocessor extends BasePostprocessor {
    private final float beautyLevel;
    private EditorSdk2.BeautyFilterParam beautyParam;
    private EditorSdk2.ColorFilterParam colorParam;
    private final PhotoFilterFragment.FilterBaseInfo filterInfo;
    private final float intensity;
    private boolean resourcesReady;
    private BitmapFilterRenderer renderer;

    public FilterPostprocessor(PhotoFilterFragment.FilterBaseInfo filterInfo, float intensity, float beauty) {
        this.intensity = intensity;
        // For the beauty filter, the intensity also serves as the beauty level.
        if (filterInfo == PhotoFilterFragment.FilterBaseInfo.filter_beauty) {
            beauty = this.intensity;
        }
        this.beautyLevel = beauty;
        this.filterInfo = filterInfo;
        // With no filter there are no filter resources to need, so resources count as ready.
        this.resourcesReady = this.filterInfo == null || this.filterInfo.isFilterResourcesExist();
        this.renderer = new BitmapFilterRenderer();
        if (this.beautyLevel > 0.0f) {
            // The level is scaled to whole units: 0.35 gives 35 for both SDK values. The param
            // stays null when the level is zero or below.
            this.beautyParam = EditorSdk2Utils.createBeautyFilterParam(1, (int) (this.beautyLevel * 100), (int) (this.beautyLevel * 100));
        }
        if (this.intensity > 0.0f && this.filterInfo != null) {
            this.colorParam = EditorSdk2Utils.createColorFilterParam(this.filterInfo.mFilterItemInfo.group, this.intensity * 100.0f, this.filterInfo.mFilterItemInfo.lutFiles);
        }
    }

    @Override
    public final void process(Bitmap targetBitmap) {
        // Skips rendering when both strengths are zero or below, which leaves the bitmap
        // untouched.
        if (!(this.beautyLevel <= 0.0f) || !(this.intensity <= 0.0f)) {
            this.renderer.filterBitmap(targetBitmap, this.beautyParam, this.colorParam);
        }
    }

    @Override
    @Nullable
    public final CacheKey getPostprocessorCacheKey() {
        // A null key, given when the filter's resources are missing, means Fresco does not cache
        // this postprocessed result. Otherwise, for example, filter X with beauty 0.5 and
        // intensity 0.8 gives FilterEffect_X_<bright>_<soft>_0.8_0.5.
        return !this.resourcesReady ? null : new SimpleCacheKey(new StringBuilder("FilterEffect_").append(this.filterInfo != null ? this.filterInfo.mFilterName : "empty").append("_").append(this.beautyParam != null ? this.beautyParam.bright + "_" + this.beautyParam.soft : "0").append("_").append(this.intensity).append("_").append(this.beautyLevel).toString());
    }
}
