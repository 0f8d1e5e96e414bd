// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry):
// a measured frame rate and the window (nanoseconds) it was measured over.
package com.kuaishou.performance.fps;

public final class FrameRateResult {
    public double fps;
    public long startTime;
    public long endTime;
}
