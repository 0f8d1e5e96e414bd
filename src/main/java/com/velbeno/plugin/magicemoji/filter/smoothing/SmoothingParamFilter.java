package com.velbeno.plugin.magicemoji.filter.smoothing;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The skin-smoothing pass's settings: sample spacing and how strongly colour differences limit
 * the blur. The shader pass needs the GL renderer this build does not have (plain stand-in).
 */
public class SmoothingParamFilter extends GPUImageFilter {
    public float texelSpacing = 1f;
    private float texelWidthOffset;
    private float texelHeightOffset;
    private float distanceNormalizationFactor;

    /** The sample offsets follow the spacing and the output size. */
    public void updateTexelOffsets() {
        texelWidthOffset = getOutputWidth() == 0 ? 0 : texelSpacing / getOutputWidth();
        texelHeightOffset = getOutputHeight() == 0 ? 0 : texelSpacing / getOutputHeight();
    }

    public void setDistanceNormalizationFactor(float factor) {
        distanceNormalizationFactor = factor;
    }
}
