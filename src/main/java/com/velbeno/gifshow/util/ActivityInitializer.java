package com.velbeno.gifshow.util;

import android.app.Activity;

import com.velbeno.gifshow.widget.SwipeLayout;

/**
 * Another name of ActivityThemeUtil, under the names its callers use.
 */
public class ActivityInitializer extends ActivityThemeUtil {
    public static void init(Activity activity) {
        applyTheme(activity);
    }

    public static void initialize(Activity activity) {
        applyTheme(activity);
    }

    public static SwipeLayout attachSwipeLayout(Activity activity) {
        return attachSwipeBack(activity);
    }
}
