// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): what the
// system hooks (PerformanceInitModule installs them) hand on to.
package com.kuaishou.performance.activity.hook;

import android.content.Context;

import com.kuaishou.performance.activity.ActivityTracker;

public class ActivityHookInstaller {
    public final Context context;
    public final ActivityTracker activityTracker;
    public final ActivityHook activityHook;

    public ActivityHookInstaller(Context context, ActivityTracker activityTracker, ActivityHook activityHook) {
        this.context = context;
        this.activityTracker = activityTracker;
        this.activityHook = activityHook;
    }
}
