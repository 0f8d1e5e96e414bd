package com.velbeno.gifshow.magicemoji;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A chain slot whose filter can be swapped while the chain stays in place.
 */
public interface FilterHolder {
    GPUImageFilter getFilter();

    void setFilter(GPUImageFilter filter);
}
