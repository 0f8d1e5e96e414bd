// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry):
// the holder of the frame-rate monitor that the feed's FpsMonitor drives.
package com.kuaishou.performance;

import com.kuaishou.performance.fps.FrameRateMonitor;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();

    public FrameRateMonitor frameRateMonitor;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Ends any measuring under way and leaves a fresh monitor ready for the next one. */
    public void stopFrameRateMonitor() {
        if (frameRateMonitor != null) {
            frameRateMonitor.counter.removeFrameCallback();
            if (frameRateMonitor.handler != null) {
                frameRateMonitor.handler.removeCallbacksAndMessages(null);
            }
        }
        frameRateMonitor = new FrameRateMonitor();
    }
}
