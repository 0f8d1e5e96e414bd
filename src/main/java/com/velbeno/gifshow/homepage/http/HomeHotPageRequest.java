/*
 * Network request for the hot feed that parses the server reply and, when shouldCache is set,
 * caches it under the request's cache key for 365 days. After the page is delivered, it sends a
 * HomeHotPageReloadRequest with the same parameters. It runs at immediate priority and records
 * timings into the list's requestTrace.
 */
package com.velbeno.gifshow.homepage.http;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.model.response.HomeFeedResponse;

import java.io.UnsupportedEncodingException;
import java.util.Map;

final class HomeHotPageRequest extends HomeFeedRequest {
    final HomeHotPageList list;
    final Map<String, String> params;
    final boolean shouldCache;

    @Override
    public final Object parseResponse(NetworkResponse response) throws UnsupportedEncodingException {
        return parseAndCache(response);
    }

    @Override
    public final void deliverResponse(Object response) {
        super.deliverResponse((HomeFeedResponse) response);
        // A reload follows every delivered response, so each hot page load also refreshes the
        // list's prefetched copy.
        new HomeHotPageReloadRequest(this.list, this.params).send();
    }

    public HomeHotPageRequest(HomeHotPageList list, Map params, boolean shouldCache, Response.Listener listener,
            Response.ErrorListener errorListener) {
        super(list.requestTrace, ApiEndpoints.feedList, params, listener, errorListener);
        this.list = list;
        this.shouldCache = shouldCache;
        this.params = params;
        this.priority = Request.Priority.IMMEDIATE;
    }

    private HomeFeedResponse parseAndCache(NetworkResponse response) throws UnsupportedEncodingException {
        HomeFeedResponse resp = (HomeFeedResponse) super.parseResponse(response);
        // A null parse result is returned but never cached.
        if (this.shouldCache && resp != null) {
            CacheManager.getInstance().put(getCacheKey(), resp, HomeFeedResponse.class, System.currentTimeMillis() + 31536000000L);
        }
        return resp;
    }
}
