package com.velbeno.gifshow.activity.record.guide;

import com.velbeno.gifshow.record.FilterConfigs;

/** Whether the camera's swipe-for-filters guide has anything to show. */
public final class FilterGuideHelper {
    private FilterGuideHelper() {
    }

    /** A swipe changes the filter only when there are at least two to swipe between. */
    public static boolean shouldSkipFilterGuide() {
        return FilterConfigs.copyFilters().size() < 2;
    }
}
