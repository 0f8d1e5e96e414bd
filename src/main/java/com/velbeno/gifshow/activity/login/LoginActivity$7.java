/*
 * Request typed to LiveAuthStatusResponse. finishLoginSuccess builds it with the live-auth
 * endpoint and sends it, and the response goes to the listener passed in.
 */
package com.velbeno.gifshow.activity.login;

import com.android.volley.Response;
import com.velbeno.gifshow.http.request.JsonRequest;
import com.velbeno.gifshow.model.response.LiveAuthStatusResponse;

final class LoginActivity$7 extends JsonRequest<LiveAuthStatusResponse> {
    final LoginActivity activity;

    LoginActivity$7(LoginActivity loginActivity, String url, Response.Listener listener) {
        super(url, null, listener, null);
        this.activity = loginActivity;
    }
}
