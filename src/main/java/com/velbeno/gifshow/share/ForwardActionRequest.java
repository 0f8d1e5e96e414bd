/*
 * Volley JSON request for a forward action whose reply parses as ActionResponse; it hands url,
 * params and listeners straight to JsonRequest and keeps the ForwardShare it serves.
 */
package com.velbeno.gifshow.share;

import com.android.volley.Response;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.ActionResponse;

import java.util.Map;

final class ForwardActionRequest extends JsonRequest<ActionResponse> {
    final ForwardShare forwardShare;

    ForwardActionRequest(ForwardShare forwardShare, String url, Map<String, String> params, Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
        this.forwardShare = forwardShare;
    }
}
