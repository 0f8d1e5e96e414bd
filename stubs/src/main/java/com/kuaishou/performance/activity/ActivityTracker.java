// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): tracks
// activity switches; it records none here.
package com.kuaishou.performance.activity;

import com.kuaishou.performance.error.StackSampler;

public class ActivityTracker {
    public ActivityTracker(StackSampler sampler) {
    }

    public void onActivityFinish(android.app.Activity activity) {
    }
}
