// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): the
// app's side of the thread-count monitor.
package com.kuaishou.performance.config;

public abstract class ThreadMonitorConfig {
    public abstract void onThreadCountOverThreshold(String format);
}
