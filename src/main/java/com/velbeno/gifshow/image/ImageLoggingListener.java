/*
 * Tracks each image request by its id in three maps. onRequestStart fills the start time and
 * caller tag, and a network producer's success fills the fetch extras. Success, failure or
 * cancellation then removes all three. On success or failure the listener works out the total
 * cost. For feed covers it adds counts to ImageFetchStats. For keyed requests fetched over the
 * network it updates per-host counts in RequestThrottle and logs thumbnail events to StatLogger.
 * Every callback except requiresExtraMap writes to DebugLog, and the callbacks that touch the maps
 * are synchronized to match their @GuardedBy annotations.
 */
package com.velbeno.gifshow.image;

import android.os.SystemClock;
import android.text.TextUtils;

import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.gifshow.homepage.helper.ImageFetchStats;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.RequestThrottle;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

public final class ImageLoggingListener implements RequestListener {

  /**
   * A single generator shared by all instances and read only by sample().
   */
  private static final Random RANDOM = new Random();

  /**
   * Holds uptime milliseconds at request start; when an entry is missing, the cost comes out as
   * -1.
   */
  @GuardedBy("this")
  private final Map<String, Long> requestStartTimes = new HashMap<>();
  /**
   * Holds caller contexts cast to ImageTag; an entry may be null.
   */
  @GuardedBy("this")
  private final Map<String, ImageTag> requestTags = new HashMap<>();
  /**
   * Holds extras only from NetworkFetchProducer, and an entry here is what marks a request as a
   * network fetch.
   */
  @GuardedBy("this")
  private final Map<String, Map<String, String>> networkExtras = new HashMap<>();

  @Override
  public synchronized void onRequestStart(ImageRequest request, Object callerContext, String requestId, boolean isPrefetch) {
    requestStartTimes.put(requestId, SystemClock.uptimeMillis());
    // The cast throws ClassCastException unless the caller context is an ImageTag or null;
    // KwaiImageView.setPhotoWithCallerContext passes its imageTag argument here as that context.
    requestTags.put(requestId, (ImageTag) callerContext);
    // Logs the custom cache key for a KeyedImageRequest and the source URI for any other request.
    DebugLog.debugLog("ks://image", "onRequestStart", "requestId", requestId, "isPrefetch", String.valueOf(isPrefetch), "cacheKey", request instanceof KeyedImageRequest ? ((KeyedImageRequest) request).cacheKey : request.getSourceUri());
  }

  @Override
  public synchronized void onProducerStart(String requestId, String producerName) {
    DebugLog.debugLog("ks://image", "onProducerStart", "requestId", requestId, "producerName", producerName);
  }

  @Override
  public synchronized void onProducerFinishWithSuccess(String requestId, String producerName, @Nullable Map<String, String> extraMap) {
    if ("NetworkFetchProducer".equals(producerName)) {
      // A null extraMap is still stored, but remove later returns null either way, so such a
      // request counts as not fetched over the network.
      networkExtras.put(requestId, extraMap);
    }
    DebugLog.debugLog("ks://image", "onProducerFinishWithSuccess", "requestId", requestId, "producerName", producerName, "extraMap", extraMap != null ? extraMap.toString() : "");
  }

  @Override
  public synchronized void onProducerFinishWithFailure(String requestId, String producerName, Throwable throwable, @Nullable Map<String, String> extraMap) {
    DebugLog.debugLog("ks://image", "onProducerFinishWithFailure", "requestId", requestId, "producerName", producerName, "extraMap", extraMap != null ? extraMap.toString() : "", "throwable", throwable.toString());
  }

  @Override
  public synchronized void onProducerFinishWithCancellation(String requestId, String producerName, @Nullable Map<String, String> extraMap) {
    DebugLog.debugLog("ks://image", "onProducerFinishWithCancellation", "requestId", requestId, "producerName", producerName, "extraMap", extraMap != null ? extraMap.toString() : "");
  }

  @Override
  public synchronized void onProducerEvent(String requestId, String producerName, String producerEventName) {
    DebugLog.debugLog("ks://image", "onProducerEvent", "requestId", requestId, "producerName", producerName, "producerEventName", producerEventName);
  }

  @Override
  public synchronized void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
    // Removing all three entries stops completed ids from piling up in the maps; any missing entry
    // comes back as null.
    Long requestStartTime = requestStartTimes.remove(requestId);
    ImageTag tag = requestTags.remove(requestId);
    Map<String, String> extraMap = networkExtras.remove(requestId);

    boolean isNetworkFetch = extraMap != null;

    // For example, a start of 1000 and a current time of 1350 give 350; with no recorded start the
    // cost is -1.
    long totalCost = elapsedMillis(requestStartTime, SystemClock.uptimeMillis());
    // Each of these is -1 when the fetch was not over the network or the key is absent or not a
    // number.
    long fetchTime = getLongExtra(extraMap, "fetch_time");
    long queueTime = getLongExtra(extraMap, "queue_time");
    long imageSize = getLongExtra(extraMap, "image_size");
    ImageSource usage = tag != null ? tag.source : null;

    // Only feed covers are counted. A cost of zero or less, such as -1 from a missing start, skips
    // all the counting, and the network totals are added only when both fetch_time and queue_time
    // parsed.
    if (usage == ImageSource.FEED_COVER) {
      ImageFetchStats stats = ImageFetchStats.getInstance();
      if (totalCost > 0) {
        stats.scheduleReport();
        stats.successCount++;
        stats.totalDuration += totalCost;
        if (isNetworkFetch && fetchTime >= 0 && queueTime >= 0) {
          stats.networkSuccessCount++;
          stats.networkDuration += totalCost;
          stats.fetchDuration += fetchTime;
          stats.queueDuration += queueTime;
          stats.imageSize += imageSize;
        }
      }
    }

    // Only keyed requests that went over the network reach RequestThrottle and StatLogger.
    if (isNetworkFetch && request instanceof KeyedImageRequest) {
      String host = request.getSourceUri().getHost();
      RequestThrottle.recordError(host);

      // Success events are logged only when sample() returns true, so their sample field is
      // always 1. Failure events are always logged and record the draw instead.
      if (sample() &&
              (usage == ImageSource.FEED_COVER ||
                      usage == ImageSource.FEED_AVATAR ||
                      usage == ImageSource.FEED_COVER_PREFETCH)) {
        String url = request.getSourceUri().toString();
        // tag is non-null here because usage matched a non-null source, and usage is non-null only
        // when tag is.
        String cacheKey = tag.cacheKey;
        String context = TextUtils.isEmpty(cacheKey) ? "" : "/" + cacheKey;
        StatLogger.logEvent("ks://thumbnail" + context,
                "success",
                "length", imageSize,
                "cost", totalCost,
                "host", host,
                "url", url,
                "cdn_succ", RequestThrottle.getErrorCount(host),
                "cdn_fail", RequestThrottle.getRequestCount(host),
                "sample", 1);
      }
    }

    DebugLog.debugLog("ks://image", "onRequestSuccess",
            "imageSource", String.valueOf(usage),
            "requestId", requestId,
            "isNetwork", String.valueOf(isNetworkFetch),
            "totalCost", totalCost,
            "fetchTime", fetchTime,
            "queueTime", queueTime,
            "imageSize", imageSize);
  }

  @Override
  public synchronized void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
    // Drains the three maps exactly as onRequestSuccess does.
    Long requestStartTime = requestStartTimes.remove(requestId);
    ImageTag tag = requestTags.remove(requestId);
    Map<String, String> extraMap = networkExtras.remove(requestId);

    boolean isNetworkFetch = extraMap != null;

    long totalCost = elapsedMillis(requestStartTime, SystemClock.uptimeMillis());
    long imageSize = getLongExtra(extraMap, "image_size");
    // The host is read for every failure, so the request's source URI must be non-null.
    String host = request.getSourceUri().getHost();
    ImageSource usage = tag != null ? tag.source : null;

    // Unlike success, a failure is counted whatever its cost, and scheduleReport runs every time.
    if (usage == ImageSource.FEED_COVER) {
      ImageFetchStats stats = ImageFetchStats.getInstance();
      stats.scheduleReport();
      stats.failedCount++;

      if (isNetworkFetch) {
        stats.networkFailedCount++;
      }
    }

    if (isNetworkFetch && request instanceof KeyedImageRequest) {
      // On failure the host is recorded through recordRequest, whereas success uses recordError.
      RequestThrottle.recordRequest(host);
      if (usage == ImageSource.FEED_COVER ||
              usage == ImageSource.FEED_AVATAR ||
              usage == ImageSource.FEED_COVER_PREFETCH) {

        String url = request.getSourceUri().toString();
        String cacheKey = tag.cacheKey;
        String context = TextUtils.isEmpty(cacheKey) ? "" : "/" + cacheKey;
        // Every matching failure is logged, with the reason formed as the exception class name, a
        // colon and its message.
        StatLogger.logEvent("ks://thumbnail" + context,
                "fail",
                "length", imageSize,
                "cost", totalCost,
                "reason", throwable.getClass().getName() + ":" + throwable.getMessage(),
                "host", host,
                "url", url,
                "cdn_succ", RequestThrottle.getErrorCount(host),
                "cdn_fail", RequestThrottle.getRequestCount(host),
                "sample", (sample() ? 1 : 0));
      }
    }

    DebugLog.debugLog("ks://image", "onRequestFailure", "requestId", requestId, "throwable", throwable);
  }

  @Override
  public synchronized void onRequestCancellation(String requestId) {
    // Drops the request's state so cancelled ids do not stay in the maps.
    requestStartTimes.remove(requestId);
    requestTags.remove(requestId);
    networkExtras.remove(requestId);
    DebugLog.debugLog("ks://image", "onRequestCancellation", "requestId", requestId);
  }

  @Override
  public boolean requiresExtraMap(String requestId) {
    // Returning true for every id makes producers supply the extra maps that fetch_time,
    // queue_time and image_size are read from.
    return true;
  }

  private static long elapsedMillis(@Nullable Long requestStartTime, long requestStopTime) {
    // Uses -1 as the result when there is no start time.
    return requestStartTime != null ? requestStopTime - requestStartTime : -1;
  }

  /**
   * For example, "1500" gives 1500, while a null map, a missing key or a value like "12ms" gives
   * -1.
   */
  private static long getLongExtra(Map<String, String> extraMap, String key) {
    if (extraMap == null) {
      return -1;
    }
    String valueStr = extraMap.get(key);
    if (valueStr == null) {
      return -1;
    }
    try {
      return Long.valueOf(valueStr);
    } catch (Exception e) {
      return -1;
    }
  }

  /** Whether this success is logged: one in image_statistic_ratio of them. */
  private static boolean sample() {
    // Returns true with a probability of about the ratio, so 0.1 gives roughly one call in ten;
    // any ratio of 1 or more always gives true.
    return RANDOM.nextFloat() <= AppPreferences.getImageStatisticRatio();
  }
}
