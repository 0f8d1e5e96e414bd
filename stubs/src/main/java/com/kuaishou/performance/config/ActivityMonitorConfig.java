// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// app's side of the activity switch monitor.
package com.kuaishou.performance.config;

import com.kuaishou.performance.activity.model.ActivityModel;
import com.kuaishou.performance.error.PerformanceErrorCallback;

import java.util.List;

public abstract class ActivityMonitorConfig {
    public abstract String getPackagePrefix();

    public abstract void onActivitySwitch(List<ActivityModel> activities);

    public abstract PerformanceErrorCallback getErrorCallback();
}
