/*
 * Listens to image pipeline events and turns each finished request into statistics. Three maps
 * keyed by request id, all guarded by this instance's lock, hold what must survive between
 * callbacks: the start time and caller context from onRequestStart, and the extras of a successful
 * NetworkFetchProducer step. A success, failure or cancellation removes all three entries, so
 * nothing outlives its request. Only TaggedImageRequest requests feed ImageHostStats and
 * sendImageLog, and a DecodeProducer failure also logs an element event built from the caller
 * context.
 */
package com.velbeno.gifshow.image;

import android.os.SystemClock;
import android.util.Log;

import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.ImageLoadPackage;
import com.kuaishou.client.log.stat.packages.nano.ClientStat.StatPackage;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.log.LogManager;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.ImageHostStats;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class ImageRequestLogger implements RequestListener {
    /**
     * Holds the uptime in milliseconds at request start, used to work out the total load time.
     */
    @GuardedBy("this")
    private final Map<String, Long> startTimes = new HashMap();
    /**
     * Holds the caller context supplied at request start, read back only when a producer fails.
     */
    @GuardedBy("this")
    private final Map<String, ImageCallerContext> fetchInfos = new HashMap();
    /**
     * Holds extras only from NetworkFetchProducer, so an entry's presence is what marks a request
     * as served from the network.
     */
    @GuardedBy("this")
    private final Map<String, Map<String, String>> producerExtras = new HashMap();

    @Override
    public final synchronized void onRequestStart(ImageRequest imageRequest, Object callerContext, String requestId, boolean isPrefetch) {
        this.startTimes.put(requestId, Long.valueOf(SystemClock.uptimeMillis()));
        // A non-null caller context of another type throws ClassCastException here, while a null
        // one is stored as null.
        this.fetchInfos.put(requestId, (ImageCallerContext) callerContext);
    }

    @Override
    public final synchronized void onProducerStart(String requestId, String producerName) {
    }

    @Override
    public final synchronized void onProducerFinishWithSuccess(String requestId, String producerName, @Nullable Map<String, String> extraMap) {
        if ("NetworkFetchProducer".equals(producerName)) {
            // A null extra map is stored as null, so that request still counts as not loaded from
            // the network.
            this.producerExtras.put(requestId, extraMap);
        }
    }

    @Override
    public final synchronized void onProducerFinishWithCancellation(String requestId, String producerName, @Nullable Map<String, String> extraMap) {
    }

    @Override
    public final synchronized void onProducerEvent(String requestId, String producerName, String eventName) {
    }

    @Override
    public final synchronized void onProducerFinishWithFailure(String requestId, String producerName, Throwable throwable, @Nullable Map<String, String> extraMap) {
        // The context is removed whichever producer failed, so at most one element event is logged
        // per request.
        ImageCallerContext callerContext = this.fetchInfos.remove(requestId);
        if (callerContext != null && "DecodeProducer".equals(producerName)) {
            LogManager.ElementRequest elementRequest = new LogManager.ElementRequest(8, 910);
            ClientContent.ImagePackage imagePackage = new ClientContent.ImagePackage();
            imagePackage.id = StringUtils.nullToEmpty(callerContext.id);
            imagePackage.name = StringUtils.nullToEmpty(callerContext.name);
            ClientContent.ContentPackage contentPackage = new ClientContent.ContentPackage();
            contentPackage.imagePackage = imagePackage;
            elementRequest.params = contentPackage;
            GifshowApplication.getLogManager().logElementEvent(elementRequest);
        }
    }

    @Override
    public final synchronized void onRequestSuccess(ImageRequest imageRequest, String requestId, boolean isPrefetch) {
        Long startTime = this.startTimes.remove(requestId);
        this.fetchInfos.remove(requestId);
        Map<String, String> extras = this.producerExtras.remove(requestId);
        // Extras exist only after NetworkFetchProducer succeeded, so memory and disk cache hits
        // report false here.
        boolean fromNetwork = extras != null;
        // Each timing below falls back to -1 when unknown; a start at 1000 ms finishing at 1250 ms
        // gives 250.
        long elapsedMillis = elapsedMillis(startTime, SystemClock.uptimeMillis());
        long queueTime = getLongExtra(extras, "queue_time");
        long fetchTime = getLongExtra(extras, "fetch_time");
        long imageSize = getLongExtra(extras, "image_size");
        String host = imageRequest.getSourceUri().getHost();
        if (imageRequest instanceof TaggedImageRequest) {
            if (fromNetwork) {
                ImageHostStats.recordSuccess(host);
            }
            // Successes are sampled at the configured ratio, whereas failures below are always
            // sent.
            if (AppUtils.randomChance(AppPreferences.getImageStatisticRatio())) {
                sendImageLog(true, imageRequest.getSourceUri().toString(), host, fromNetwork, elapsedMillis, queueTime, fetchTime, imageSize, null);
            }
        }
    }

    @Override
    public final synchronized void onRequestFailure(ImageRequest imageRequest, String requestId, Throwable throwable, boolean isPrefetch) {
        Long startTime = this.startTimes.remove(requestId);
        this.fetchInfos.remove(requestId);
        Map<String, String> extras = this.producerExtras.remove(requestId);
        boolean fromNetwork = extras != null;
        long elapsedMillis = elapsedMillis(startTime, SystemClock.uptimeMillis());
        long imageSize = getLongExtra(extras, "image_size");
        String host = imageRequest.getSourceUri().getHost();
        if (imageRequest instanceof TaggedImageRequest) {
            if (fromNetwork) {
                ImageHostStats.recordFailure(host);
            }
            // Failures send -1 for every timing and the size, because they are not read from the
            // extras.
            sendImageLog(false, imageRequest.getSourceUri().toString(), host, fromNetwork, -1, -1, -1, -1, throwable);
        }
        Object[] debugArgs = {"requestId", requestId, "throwable", throwable};
        DebugHelper.checkDebugFlags();
    }

    @Override
    public final synchronized void onRequestCancellation(String requestId) {
        // Drops all state for the request so the maps don't grow with cancelled loads.
        this.startTimes.remove(requestId);
        this.fetchInfos.remove(requestId);
        this.producerExtras.remove(requestId);
        Object[] debugArgs = {"requestId", requestId};
        DebugHelper.checkDebugFlags();
    }

    public final void onUltimateProducerReached(String requestId, String producerName, boolean successful) {
    }

    @Override
    public final boolean requiresExtraMap(String requestId) {
        // Returning true makes producers build their extra maps, without which the network extras
        // would never arrive.
        return true;
    }

    private static void sendImageLog(boolean success, String url, String host, boolean fromNetwork, long totalTime, long queueTime, long fetchTime, long imageSize, Throwable throwable) {
        ImageLoadPackage imageLoadPackage = new ImageLoadPackage();
        imageLoadPackage.sourceType = 1;
        // A load counts as 1 when network extras were seen and 2 otherwise.
        imageLoadPackage.loadSource = fromNetwork ? 1 : 2;
        float imageStatisticRatio = AppPreferences.getImageStatisticRatio();
        // Stores the ratio read at send time so counts can be scaled back up from the sample.
        imageLoadPackage.sampleRatio = imageStatisticRatio;
        imageLoadPackage.queueTime = queueTime;
        // Both sizes are 0 on failure, where imageSize is -1 anyway.
        imageLoadPackage.totalSize = success ? imageSize : 0;
        imageLoadPackage.loadedSize = success ? imageSize : 0;
        imageLoadPackage.url = url;
        imageLoadPackage.host = host;
        imageLoadPackage.hostCategory = ImageHostStats.getHostCategory(host);
        imageLoadPackage.hostRegion = ImageHostStats.getHostRegion(host);
        imageLoadPackage.status = success ? 1 : 3;
        imageLoadPackage.fetchTime = fetchTime;
        imageLoadPackage.totalTime = totalTime;
        // Without a throwable the stack trace is an empty string.
        imageLoadPackage.stackTrace = throwable == null ? "" : Log.getStackTraceString(throwable);
        StatPackage statPackage = new StatPackage();
        statPackage.imageLoadPackage = imageLoadPackage;
        GifshowApplication.getLogManager().logGenericEvent(statPackage);
    }

    /**
     * Gives -1 when no start was recorded, for example if onRequestStart never ran for that id.
     */
    private static long elapsedMillis(@Nullable Long startTime, long now) {
        return startTime != null ? now - startTime.longValue() : -1;
    }

    /**
     * Any missing map, missing key or unparsable value gives -1, so "1200" yields 1200 and "abc"
     * yields -1.
     */
    private static long getLongExtra(Map<String, String> map, String key) {
        if (map == null) {
            return -1;
        }
        String value = map.get(key);
        if (value == null) {
            return -1;
        }
        try {
            return Long.valueOf(value);
        } catch (Exception ignored) {
            return -1;
        }
    }
}
