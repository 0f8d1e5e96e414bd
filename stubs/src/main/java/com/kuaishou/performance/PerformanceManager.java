// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// monitors' holder, which PerformanceInitModule fills. Monitoring records nothing here.
package com.kuaishou.performance;

import android.content.Context;

import com.kuaishou.performance.activity.ActivityLifecycleRecorder;
import com.kuaishou.performance.activity.ActivityTracker;
import com.kuaishou.performance.activity.hook.ActivityHook;
import com.kuaishou.performance.activity.hook.ActivityHookInstaller;
import com.kuaishou.performance.block.BlockMonitor;
import com.kuaishou.performance.config.PerformanceConfig;
import com.kuaishou.performance.error.StackSampler;
import com.kuaishou.performance.general.GeneralMonitor;
import com.kuaishou.performance.stack.StackRecorder;
import com.kuaishou.performance.stack.StackRecorderWrapper;
import com.kuaishou.performance.thread.ThreadMonitor;

public final class PerformanceManager {
    private static final PerformanceManager INSTANCE = new PerformanceManager();

    public boolean initialized;
    public PerformanceConfig config;
    public Context context;
    public StackSampler stackSampler;
    public ActivityTracker activityTracker;
    public ActivityLifecycleRecorder lifecycleRecorder;
    public ActivityHook activityHook;
    public ActivityHookInstaller hookInstaller;
    public StackRecorder stackRecorder;
    public StackRecorderWrapper stackRecorderWrapper;
    public BlockMonitor blockMonitor;
    public ThreadMonitor threadMonitor;
    public GeneralMonitor generalMonitor;

    public static PerformanceManager getInstance() {
        return INSTANCE;
    }
}
