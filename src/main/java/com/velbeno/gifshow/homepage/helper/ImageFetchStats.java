/*
 * Collects image fetch counters and sums of durations and sizes in a process-wide singleton, and
 * periodically logs their averages as one stat event. Callers add to the public fields directly.
 * scheduleReport starts a main-looper Handler that computes averages every 20 seconds, logs them,
 * zeroes the fields and queues its next run. Later scheduleReport calls do nothing once the
 * handler exists, so only one reporting loop runs.
 */
package com.velbeno.gifshow.homepage.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.velbeno.gifshow.log.StatLogger;

public final class ImageFetchStats {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageFetchStats instance;
    private Handler reportHandler;

    public int successCount;
    public int failedCount;

    public int networkSuccessCount;
    public int networkFailedCount;

    /**
     * These sums are turned into averages at report time: totalDuration is divided by
     * successCount, while the network, fetch and queue durations and imageSize are divided by
     * networkSuccessCount.
     */
    public long totalDuration;
    public long networkDuration;
    public long fetchDuration;
    public long queueDuration;
    public long imageSize;

    private ImageFetchStats() {}

    public static ImageFetchStats getInstance() {
        if (instance == null) {
            instance = new ImageFetchStats();
        }
        return instance;
    }

    // reports the averaged counters every 20 seconds and resets them
    public final void scheduleReport() {
        if (reportHandler == null) {

            reportHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public final void handleMessage(Message msg) {
                    // With no successes in a window nothing is logged and nothing is reset, so
                    // failure counts carry over into the next window.
                    if (successCount != 0) {
                        long duration = totalDuration / successCount;
                        // Each network average falls back to 0 when there were no network
                        // successes, which avoids dividing by zero; for example, networkDuration
                        // 900 over 3 network successes reports 300.
                        long networkDurationReport = networkSuccessCount == 0 ?
                                0 : networkDuration / networkSuccessCount;
                        long fetchDurationReport = networkSuccessCount == 0 ?
                                0 : fetchDuration / networkSuccessCount;
                        long queueDurationReport = networkSuccessCount == 0 ?
                                0 : queueDuration / networkSuccessCount;
                        long imageSizeReport = networkSuccessCount == 0 ?
                                0 : imageSize / networkSuccessCount;
                        StatLogger.logEvent("ks://image", "fetch", "successCount", successCount,
                                "failedCount", failedCount,
                                "networkSuccessCount", networkSuccessCount,
                                "networkFailedCount", networkFailedCount,
                                "duration", duration,
                                "networkDuration", networkDurationReport,
                                "fetchDuration", fetchDurationReport,
                                "queueDuration", queueDurationReport,
                                "imageSize", imageSizeReport);

                        // Fields are reset only after a report, so each event covers the time
                        // since the previous one.
                        successCount = 0;
                        failedCount = 0;
                        networkSuccessCount = 0;
                        networkFailedCount = 0;
                        totalDuration = 0;
                        networkDuration = 0;
                        fetchDuration = 0;
                        queueDuration = 0;
                        imageSize = 0;
                    }
                    // Re-posting from inside the handler keeps the loop going at a 20 * 1000 ms
                    // interval.
                    sendEmptyMessageDelayed(1, 20 * 1000);
                }
            };
            // The first report fires 20 seconds after scheduling.
            reportHandler.sendEmptyMessageDelayed(1, 20 * 1000);
        }
    }
}
