/*
 * Builds a JSON request for a HomeFeedResponse, passing the url, parameter map and both listeners
 * to JsonRequest and keeping the data source that created it.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.HomeFeedResponse;

import java.util.Map;

final class LocationFeedRequest extends JsonRequest<HomeFeedResponse> {
    final LocationAggregationDataSource owner;

    LocationFeedRequest(LocationAggregationDataSource locationAggregationDataSource, String url, Map map, com.android.volley.m listener, com.android.volley.l errorListener) {
        super(url, map, listener, errorListener);
        this.owner = locationAggregationDataSource;
    }
}
