// Stand-in for the maker's performance-monitoring SDK (com.kuaishou.performance, on no registry): where the
// monitors report their own errors.
package com.kuaishou.performance.error;

public interface PerformanceErrorCallback {
    void onError(int eventId, String msg, int errorNumber, Throwable throwable);
}
