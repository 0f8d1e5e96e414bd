/*
 * Builds paged requests for the photo feed of the fragment's location. Every request sends the
 * location id as poi, and the request goes to the locationPhoto endpoint with this object as both
 * listeners.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.http.HttpClient;
import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.model.response.HomeFeedResponse;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.Map;

final class LocationAggregationDataSource extends PagedRequest<HomeFeedResponse, Photo> {
    final LocationAggregationFragment fragment;

    LocationAggregationDataSource(LocationAggregationFragment locationAggregationFragment) {
        this.fragment = locationAggregationFragment;
    }

    @Override
    protected final ApiRequest<HomeFeedResponse> buildRequest() {
        Map hashMap = new HashMap();
        hashMap.put("poi", String.valueOf(this.fragment.location.getId()));
        // Pages after the first carry the cursor from the previous response; the first page, or
        // any page without a prior response, goes without one.
        if (!isFirstPage() && this.latestResponse != null) {
            hashMap.put("pcursor", ((HomeFeedResponse) this.latestResponse).mCursor);
        }
        return new LocationFeedRequest(this, HttpClient.ApiEndpoints.locationPhoto, hashMap, this, this);
    }

    @Override
    protected final boolean dispatch() {
        return false;
    }
}
