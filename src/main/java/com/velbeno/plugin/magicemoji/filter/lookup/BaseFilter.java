package com.velbeno.plugin.magicemoji.filter.lookup;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A colour (lookup-table) filter: the table picture, its id and strength. The table is applied by
 * a shader that needs the GL renderer this build does not have (plain stand-in).
 */
public abstract class BaseFilter extends GPUImageFilter implements IntensityFilter {
    public final int id;
    protected float intensity;
    protected Bitmap bitmap;

    protected BaseFilter(int id, float intensity) {
        this.id = id;
        this.intensity = intensity;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
