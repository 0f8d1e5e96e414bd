/*
 * Keeps a freshly fetched hot feed as the list's prefetched response, both in memory and in
 * CacheManager under hot_pre_fetch, with an expiry 300000 ms (five minutes) from now.
 */
package com.velbeno.gifshow.homepage.http;

import com.android.volley.Response;
import com.velbeno.gifshow.core.CacheManager;
import com.velbeno.gifshow.http.api.ApiRequestHelper;
import com.velbeno.gifshow.model.response.HomeFeedResponse;

final class HomeHotPrefetchListener implements Response.Listener<HomeFeedResponse> {
    final HomeHotPageList list;

    HomeHotPrefetchListener(HomeHotPageList list) {
        this.list = list;
    }

    @Override
    public final void onResponse(HomeFeedResponse homeFeedResponse) {
        // Unsuccessful responses are dropped, leaving the previous cached copy and expiry in
        // place.
        if (ApiRequestHelper.isSuccess(homeFeedResponse)) {
            this.list.cachedResponse = homeFeedResponse;
            this.list.cacheExpireTime = System.currentTimeMillis() + 300000L;
            CacheManager.getInstance().put("hot_pre_fetch", homeFeedResponse, HomeFeedResponse.class, this.list.cacheExpireTime);
        }
    }
}
