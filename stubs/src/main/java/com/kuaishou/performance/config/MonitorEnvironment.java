// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): what
// the app tells the monitors about itself.
package com.kuaishou.performance.config;

import android.app.Application;

public abstract class MonitorEnvironment {
    public abstract Application getApplication();

    public abstract int getVersionCode();

    public abstract boolean isActivitySwitchMonitorOpen();

    public abstract boolean isBlockMonitorActive();

    public abstract boolean isThreadMonitorEnabled();

    public abstract void reportError(String message, Throwable error);
}
