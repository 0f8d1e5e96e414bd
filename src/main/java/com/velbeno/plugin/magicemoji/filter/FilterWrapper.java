package com.velbeno.plugin.magicemoji.filter;

import com.velbeno.gifshow.magicemoji.FilterHolder;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A slot of MagicEmojiFilter2's chain: draws the filter it holds, or nothing while it is empty.
 * A filter put in later is initialized and sized on the draw thread before its first frame.
 */
public final class FilterWrapper extends GPUImageFilter implements FilterHolder {
    private GPUImageFilter filter;

    public FilterWrapper(GPUImageFilter filter) {
        this.filter = filter;
    }

    @Override
    public GPUImageFilter getFilter() {
        return filter;
    }

    @Override
    public void setFilter(GPUImageFilter filter) {
        this.filter = filter;
        if (filter != null && isInitialized()) {
            filter.init();
            filter.onOutputSizeChanged(getOutputWidth(), getOutputHeight());
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        if (filter != null) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        if (filter != null) {
            filter.destroy();
        }
        super.onDestroy();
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
