/*
 * Volley success listener for the live-authorization status request sent after login. It turns the
 * response's status field into a LiveStreamStatus and saves it in preferences. The response is
 * cast without a check, so it must be a LiveAuthStatusResponse.
 */
package com.velbeno.gifshow.activity.login;

import com.android.volley.Response;
import com.velbeno.gifshow.model.response.LiveAuthStatusResponse;
import com.velbeno.gifshow.plugin.live.LiveStreamStatus;
import com.velbeno.gifshow.util.AppPreferences;

final class LoginActivity$6 implements Response.Listener {
    final LoginActivity activity;

    LoginActivity$6(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    public final void onResponse(Object response) {
        AppPreferences.saveLiveStreamStatus(LiveStreamStatus.parseFrom(((LiveAuthStatusResponse) response).status));
    }
}
