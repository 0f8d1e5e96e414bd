/*
 * A JSON request typed to AdsResponse that also carries the AdManager; it adds no behaviour beyond
 * the JsonRequest constructor.
 */
package com.velbeno.gifshow.advertisement;

import com.android.volley.Response;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.AdsResponse;

public final class AdsRequest extends JsonRequest<AdsResponse> {

    final AdManager adManager;

    public AdsRequest(AdManager adManager, String url, Response.Listener listener) {
        super(url, null, listener, null);
        this.adManager = adManager;
    }

}
