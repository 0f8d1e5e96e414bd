/*
 * Loads pages of nearby locations for LocationRecommendFragment and removes the fragment's own
 * location from each page. PagedRequest drives the paging. createRequest builds each call, and
 * processPage post-processes every response into the result list. Here that post-processing is the
 * base handling, followed by removing at most one entry that matches the fragment's location.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.LocationResponse;
import com.velbeno.gifshow.model.response.LocationResponse.Location;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class LocationRecommendLoader extends PagedRequest<LocationResponse, Location> {
    final LocationRecommendFragment fragment;

    LocationRecommendLoader(LocationRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final ApiRequest<LocationResponse> createRequest() {
        Map<String, String> params = new HashMap<>();
        // A cursor is sent only when continuing from an existing page. On reload it is left out,
        // so the request starts again from the first page.
        if (!isReloading() && currentPage != null) {
            params.put("pcursor", currentPage.getCursor());
        }
        return new JsonRequest<LocationResponse>(ApiEndpoints.locationNearby, params, this, this) {
        };
    }

    @Override
    public final void processPage(LocationResponse page, List<Location> result) {
        removeCurrentLocation(page, result);
    }

    // Drops the fragment's current location from the recommended results
    private void removeCurrentLocation(LocationResponse page, List<Location> result) {
        // Base processing runs first, so the result list is filled before it is searched for the
        // current location.
        super.processPage(page, result);
        if (this.fragment.location != null) {
            Iterator<Location> iterator = result.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    Location item = iterator.next();
                    if (item.getId() == this.fragment.location.getId()) {
                        // Returning right after remove means the iterator is never advanced over
                        // the modified list. Only the first match is dropped.
                        result.remove(item);
                        return;
                    }
                } else {
                    return;
                }
            }
        }
    }
}
