package com.velbeno.gifshow.magicemoji;

import com.velbeno.gifshow.magicemoji.model.MagicEmojiConfig.ToggleConfig;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * The effect chain as its owner drives it: camera state, the filters and their triggers, and tasks
 * for the draw thread.
 */
public interface FilterController {
    void setCameraFacing(boolean frontCamera);

    void setTextureSize(int width, int height);

    void setCameraRotation(int rotation);

    void addFilter(GPUImageFilter filter, ToggleConfig toggleConfig);

    void onClick();

    void post(Runnable task);

    void flush();

    int count();

    long getStartTime();

    long getEndTime();
}
