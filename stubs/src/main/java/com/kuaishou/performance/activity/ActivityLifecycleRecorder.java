// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// activity lifecycle callbacks that feed the tracker; they record nothing here.
package com.kuaishou.performance.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleRecorder implements Application.ActivityLifecycleCallbacks {
    public ActivityLifecycleRecorder(ActivityTracker tracker) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
