// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): shared
// state of the monitors. The system hooks are off, as no hook is implemented here.
package com.kuaishou.performance.util;

import android.content.SharedPreferences;

public final class PerformanceUtils {
    public static SharedPreferences preferences;

    private PerformanceUtils() {
    }

    public static boolean isHookEnabled() {
        return false;
    }
}
