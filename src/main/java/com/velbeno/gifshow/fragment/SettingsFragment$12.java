/*
 * Request type for the account-security status call, whose reply is parsed as
 * AccountSecurityStatusResponse. The constructor hands the url, the parameters and both listeners
 * to JsonRequest and keeps the fragment reference.
 */
package com.velbeno.gifshow.fragment;

import com.android.volley.Response;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.AccountSecurityStatusResponse;

import java.util.Map;

final class SettingsFragment$12 extends JsonRequest<AccountSecurityStatusResponse> {
    final SettingsFragment fragment;

    SettingsFragment$12(SettingsFragment fragment, String url, Map params,
                        Response.Listener listener, Response.ErrorListener errorListener) {
        super(url, params, listener, errorListener);
        this.fragment = fragment;
    }
}
