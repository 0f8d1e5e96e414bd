// Stand-in for the client-log protocol's monitor messages (com.kuaishou.proto.log, on no registry):
// a page's measured frame rate, wrapped in a monitor package, as the feed's FpsMonitor fills them.
package com.kuaishou.proto.log.monitor.client.nano;

public final class MonitorEvent {
    public static class FrameRatePackage {
        public int pageId;
        public double fps;
    }

    public static class MonitorPackage {
        public FrameRatePackage frameRatePackage;
    }
}
