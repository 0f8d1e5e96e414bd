/*
 * Refetches the hot feed from the feed list endpoint at immediate priority, using the parameters
 * of the request that triggered it. The result goes to a HomeHotPrefetchListener for the same
 * list, and no error listener is set.
 */
package com.velbeno.gifshow.homepage.http;

import com.android.volley.Request;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.model.response.HomeFeedResponse;

import java.util.Map;

final class HomeHotPageReloadRequest extends HomeFeedRequest<HomeFeedResponse> {
    final HomeHotPageList list;

    public HomeHotPageReloadRequest(HomeHotPageList list, Map params) {
        super(list.requestTrace, ApiEndpoints.feedList, params, new HomeHotPrefetchListener(list), null);
        this.list = list;
        this.priority = Request.Priority.IMMEDIATE;
    }
}
