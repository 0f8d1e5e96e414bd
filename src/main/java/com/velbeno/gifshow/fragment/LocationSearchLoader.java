/*
 * Loads paged location search results for the keyword held by LocationSearchFragment. Each request
 * for PagedRequest carries that keyword and, when continuing, the cursor of the last page.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.http.PagedRequest;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.LocationResponse;
import com.velbeno.gifshow.model.response.LocationResponse.Location;
import com.velbeno.networking.ApiRequest;

import java.util.HashMap;
import java.util.Map;

final class LocationSearchLoader extends PagedRequest<LocationResponse, Location> {
    final LocationSearchFragment fragment;

    LocationSearchLoader(LocationSearchFragment locationSearchFragment) {
        this.fragment = locationSearchFragment;
    }

    @Override
    public final ApiRequest<LocationResponse> createRequest() {
        Map<String, String> params = new HashMap<>();
        // The keyword is read when the request is built, so a changed keyword takes effect on the
        // next load.
        params.put("keyword", this.fragment.searchKeyword);
        // Leaving out the cursor on reload restarts the search at its first page.
        if (!isReloading() && currentPage != null) {
            params.put("pcursor", currentPage.getCursor());
        }
        return new JsonRequest<LocationResponse>(ApiEndpoints.locationSearch, params, this, this) {
        };
    }
}
