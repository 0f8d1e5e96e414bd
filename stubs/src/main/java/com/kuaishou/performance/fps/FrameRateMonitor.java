// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry):
// one frame-rate measuring, its frame counter and the handler of its time-outs.
package com.kuaishou.performance.fps;

import android.os.Handler;

public final class FrameRateMonitor {
    public final FrameCounter counter = new FrameCounter();
    public Handler handler;
}
