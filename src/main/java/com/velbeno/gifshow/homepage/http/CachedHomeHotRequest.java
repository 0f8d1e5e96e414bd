/*
 * Request that answers from the list's in-memory cachedResponse instead of a server reply, then
 * sends a HomeHotPageReloadRequest with the same parameters. The listener sees the cached feed
 * first. HomeHotPrefetchListener stores the reload's result back into the list.
 */
package com.velbeno.gifshow.homepage.http;

import android.os.SystemClock;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.http.request.DummyRequest;
import com.velbeno.gifshow.model.response.HomeFeedResponse;

import java.util.Map;

final class CachedHomeHotRequest extends DummyRequest {
    final HomeHotPageList list;
    final Map<String, String> params;
    final boolean shouldCache;

    @Override
    protected final Object parseResponse(NetworkResponse response) {
        // The network response is ignored; the result is whatever the list holds in
        // cachedResponse, which may be null.
        return loadCachedResponse();
    }

    @Override
    protected final void deliverResponse(Object response) {
        super.deliverResponse((HomeFeedResponse) response);
        this.list.requestTrace.responseDeliveredTime = SystemClock.elapsedRealtime();
        // The reload is sent only after the cached page has been delivered, so the cached page is
        // handed over first.
        new HomeHotPageReloadRequest(this.list, this.params).send();
    }

    public CachedHomeHotRequest(HomeHotPageList list, Map params, boolean shouldCache, Response.Listener listener,
            Response.ErrorListener errorListener) {
        super(listener, errorListener);
        this.list = list;
        this.shouldCache = shouldCache;
        this.params = params;
    }

    private HomeFeedResponse loadCachedResponse() {
        if (this.shouldCache) {
            // With caching on, the cached page is also written under this request's cache key with
            // an expiry 31536000000 ms (365 days) from now.
            CacheManager.getInstance().put(getCacheKey(), this.list.cachedResponse, HomeFeedResponse.class, System.currentTimeMillis() + 31536000000L);
        }
        return this.list.cachedResponse;
    }
}
