// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the hook
// on activity start; install does nothing here.
package com.kuaishou.performance.activity.hook;

import android.content.Context;

import com.kuaishou.performance.activity.ActivityTracker;
import com.kuaishou.performance.error.StackSampler;

public class ActivityHook {
    public ActivityHook(Context context, ActivityTracker tracker, StackSampler sampler) {
    }

    public void install() {
    }
}
