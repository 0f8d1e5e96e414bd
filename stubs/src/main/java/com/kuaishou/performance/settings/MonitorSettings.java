// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// settings the monitors run with, filled once per process by PerformanceInitModule.
package com.kuaishou.performance.settings;

import android.content.Context;

public final class MonitorSettings {
    private static final MonitorSettings INSTANCE = new MonitorSettings();

    public boolean initialized;
    public boolean debug;
    public long initTime;
    public Context context;
    public String versionCode;
    public String versionName;
    public String processName;
    public boolean isMainProcess;
    public boolean activitySwitchMonitorOpen;
    public boolean blockMonitorActive;
    public boolean threadMonitorEnabled;

    public static MonitorSettings getInstance() {
        return INSTANCE;
    }

    public String getProcessName() {
        return processName;
    }
}
