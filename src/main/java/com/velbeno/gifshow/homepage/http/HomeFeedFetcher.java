/*
 * Builds the paged home-feed request and shapes its results on top of PagedRequest. Each
 * createRequest call starts a fresh FeedLoadTrace. It sends the page number and, on later pages,
 * the cursor from the last response. Parsing goes through HomeFeedRequest, which stores successful
 * responses in CacheManager when shouldCache allows. On the first page, defaultPage returns the
 * stored response under the same key and stamps the trace, so createRequest must have run first.
 * appendPage filters each page's items and advances the page counter that the next request sends.
 */
package com.velbeno.gifshow.homepage.http;

import android.os.SystemClock;

import com.android.volley.NetworkResponse;
import com.android.volley.Request.Priority;
import com.android.volley.Response;
import com.app.config.BuildFlags;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.homepage.helper.FeedLoadTrace;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.gifshow.util.PhotoListUtil;
import com.velbeno.gifshow.util.log.DeviceInfo;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class HomeFeedFetcher extends PagedRequest<HomeFeedResponse> {
    /**
     * Fixed at 10 by the constructor; it is sent as "type" and used in the cache key, giving
     * "home_feed_list_10".
     */
    private final int feedType;
    /**
     * One-based page number: reset to 1 on the first page and advanced by appendPage, so after
     * page 1 is appended the next request sends page 2.
     */
    private int page;
    /**
     * Replaced on every createRequest and shared with that request, which fills in the network
     * timings; defaultPage also writes to it, so it is null until the first request is built.
     */
    private FeedLoadTrace trace;

    @Override
    protected final boolean dispatch() {
        return false;
    }

    public HomeFeedFetcher() {
        this.feedType = 10;
    }

    @Override
    protected final ApiRequest<HomeFeedResponse> createRequest() {
        FeedLoadTrace trace = new FeedLoadTrace("ks://home/local");
        this.trace = trace;
        trace.startTime = SystemClock.elapsedRealtime();
        if (isFirstPage()) {
            this.page = 1;
            this.trace.isTop = true;
        }
        Map<String, String> params = new HashMap();
        params.put("type", String.valueOf(this.feedType));
        params.put("page", String.valueOf(this.page));
        params.put("token", App.entityInfo.hasToken() ? App.entityInfo.getToken() : "");
        params.put("count", "20");
        params.put("id", DeviceInfo.getDeviceId() + "");
        // Later pages carry the cursor from the previous response; the parameter is left out when
        // there is no response yet.
        if (!(isFirstPage() || this.latestResponse == null)) {
            params.put("pcursor", ((HomeFeedResponse) this.latestResponse).mCursor);
        }
        final boolean useCache = shouldCache();
        ApiRequest<HomeFeedResponse> req = new HomeFeedRequest<HomeFeedResponse>(this.trace, ApiEndpoints.feedList, params, this, this) {
            @Override
            public final Response<HomeFeedResponse> parseNetworkResponse(NetworkResponse response) {
                Response<HomeFeedResponse> cacheResult = super.parseNetworkResponse(response);
                // Only successful parses are stored, and only when caching was allowed at the
                // moment the request was created.
                if (cacheResult.isSuccess() && useCache) {
                    // Cached response expires after one year.
                    CacheManager.getInstance().put(HomeFeedFetcher.this.cacheKey(), cacheResult.result, HomeFeedResponse.class, System.currentTimeMillis() + 31536000000L);
                }
                return cacheResult;
            }
        };
        req.priority = Priority.IMMEDIATE;
        return req;
    }

    @Override
    protected final Object defaultPage() {
        if (!isFirstPage()) {
            return null;
        }
        HomeFeedResponse response = (HomeFeedResponse) CacheManager.getInstance().get(cacheKey(), HomeFeedResponse.class);
        // Uses the same clock as trace.startTime, so HomeFeedRequest can report cache arrival as
        // an offset from the start.
        this.trace.cacheArriveTime = SystemClock.elapsedRealtime();
        return response;
    }

    @Override
    protected final void appendPage(HomeFeedResponse page, List<Photo> items) {
        super.appendPage(page, items);
        PhotoListUtil.prepareList(items, 10, page.mLlsid);
        PhotoListUtil.removeFiltered(items);
        if (BuildFlags.removeLiveStreamsEnabled) {
            PhotoListUtil.removeLiveStreams(items);
        }
        // Advanced only after the page's items have been appended and filtered.
        this.page++;
    }

    @Override
    protected final boolean useCache() {
        return shouldCache();
    }

    @Override
    protected final boolean allowEmptyResult() {
        return shouldCache();
    }

    final String cacheKey() {
        return "home_feed_list_" + this.feedType;
    }
}
