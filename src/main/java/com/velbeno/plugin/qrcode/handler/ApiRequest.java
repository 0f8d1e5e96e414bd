/*
 * Parses the scanned content as a URI and claims it only when its authority equals the configured
 * QR domain and its path has exactly two segments, the first being the login path. A claimed code
 * is logged under route type 2. Its token is then sent to the scan endpoint with progress shown:
 * success starts QRCodeLoginActivity carrying the token, and failure goes to the supplied error
 * reporter. handle returns true once the request is sent, before any answer arrives, so later
 * handlers never see the code.
 */
package com.velbeno.plugin.qrcode.handler;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.GsonRequestRunner;
import com.velbeno.gifshow.util.error.ErrorReporter;
import com.velbeno.plugin.qrcode.QRCodeLoginActivity;
import com.velbeno.plugin.qrcode.QRCodeLoginFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * A web login code (http://qr domain/qrlogin/token) is checked with the server; a valid one opens
 * the login confirmation, a refused one goes to the error reporter.
 */
public class ApiRequest implements QRCodeHandler {
    private final BaseActivity activity;
    private final ErrorReporter errorReporter;

    public ApiRequest(BaseActivity activity, ErrorReporter errorReporter) {
        this.activity = activity;
        this.errorReporter = errorReporter;
    }

    @Override
    public boolean handle(boolean fromAlbum, String content) {
        Uri uri = Uri.parse(content);
        if (!AppPreferences.getQrDomain().equals(uri.getAuthority()) || uri.getPathSegments().size() != 2
                || !QRCodeLoginFragment.PATH.equals(uri.getPathSegments().get(0))) {
            return false;
        }
        QRCodeHandler.log(fromAlbum, 2, content);
        final String token = uri.getLastPathSegment();
        Map<String, String> params = new HashMap<>();
        params.put(QRCodeLoginFragment.KEY_TOKEN, token);
        GsonRequestRunner runner = new GsonRequestRunner(activity);
        runner.showProgress = true;
        runner.sendRequest(ApiEndpoints.qrcodeScan, ActionResponse.class,
                params, new Response.Listener<ActionResponse>() {
                    @Override
                    public void onResponse(ActionResponse response) {
                        activity.startActivity(new Intent(activity, QRCodeLoginActivity.class)
                                .putExtra(QRCodeLoginFragment.KEY_TOKEN, token));
                    }
                }, errorReporter);
        return true;
    }
}
