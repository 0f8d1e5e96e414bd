package com.velbeno.gifshow.homepage.helper;

/**
 * Timing, size and host of one home feed load, filled in as the load runs (start, cache arrival,
 * network response) and logged by HomeFeedRequest when the response arrives.
 */
public final class FeedLoadTrace {
    public final String pageName;
    public long startTime;
    public long requestStartTime;
    public long cacheArriveTime;
    public long cacheLoadedTime;
    public long prefetchArriveTime;
    public long responseTime;
    public long networkCost;
    public long dataLength;
    public String networkHost;
    public String llsid;
    public boolean isTop;
    public boolean firstPage;

    public FeedLoadTrace(String pageName) {
        this.pageName = pageName;
    }
}
