// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry):
// the page monitor the home feed tells when a page shows and when home is left. It keeps the time
// the last page showed and, on stop, ends any frame-rate measuring.
package com.kuaishou.performance;

import android.os.SystemClock;

public final class PerformanceMonitor {
    private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();

    public long pageVisibleTime;

    public static PerformanceMonitor getInstance() {
        return INSTANCE;
    }

    public void onPageVisible() {
        pageVisibleTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        AutoSizeConfig.getInstance().stopFrameRateMonitor();
    }
}
