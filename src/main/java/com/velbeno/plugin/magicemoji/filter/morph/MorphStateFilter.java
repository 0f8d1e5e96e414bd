package com.velbeno.plugin.magicemoji.filter.morph;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The chain's morph slot: draws the user's morph filter, which outlives the chain (RenderState
 * keeps it), so it is initialized here but not destroyed with the chain.
 */
public class MorphStateFilter extends GPUImageFilter {
    public GPUImageFilter filter;

    public MorphStateFilter(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public void onInit() {
        super.onInit();
        if (filter != null && !filter.isInitialized()) {
            filter.init();
        }
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        if (filter != null) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        super.onDraw(textureId, cubeBuffer, textureBuffer);
        if (filter != null) {
            filter.onDraw(textureId, cubeBuffer, textureBuffer);
        }
    }
}
