package com.velbeno.plugin.magicemoji.filter.group;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * A filter made of other filters: getFilters gives its own list, getAllFilters the nested ones too.
 */
public interface FilterGroup {
    List<GPUImageFilter> getFilters();

    List<GPUImageFilter> getAllFilters();
}
