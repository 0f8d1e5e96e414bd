// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry):
// counts the frames drawn between startTime and endTime (nanoseconds) through Choreographer.
package com.kuaishou.performance.fps;

import android.view.Choreographer;

public final class FrameCounter implements Choreographer.FrameCallback {
    public boolean running;
    public long startTime;
    public long endTime;
    public int frameCount;

    @Override
    public void doFrame(long frameTimeNanos) {
        if (running) {
            frameCount++;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void removeFrameCallback() {
        running = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }
}
