/*
 * Inflates the login confirmation layout and wires its two buttons. Confirm sends the scanned
 * web-login token, together with the current account's token, to the accept-login endpoint. Cancel
 * finishes the hosting activity without sending anything. The scanned token arrives as the
 * KEY_TOKEN extra of the activity's intent, which ApiRequest sets once the server has accepted the
 * scan. On success a toast is shown and the activity finishes; on an error a new ErrorReporter
 * handles it and the screen stays open.
 */
package com.velbeno.plugin.qrcode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Response;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.http.api.ApiEndpoints;
import com.velbeno.gifshow.model.response.ActionResponse;
import com.velbeno.gifshow.recycler.fragment.BaseFragment;
import com.velbeno.gifshow.util.GsonRequestRunner;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.util.error.ErrorReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the user to let the web page whose login code was scanned sign in to this account; the
 * confirm button tells the server so, cancel leaves the page signed out.
 */
public class QRCodeLoginFragment extends BaseFragment {
    /** The path segment of a web login code, http://qr domain/qrlogin/token. */
    public static final String PATH = "qrlogin";
    /**
     * This name is both the intent extra key and the request parameter name, so ApiRequest and
     * confirm must use the same value.
     */
    public static final String KEY_TOKEN = "qrLoginToken";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qrcode_login, container, false);
        view.findViewById(R.id.qrcode_login_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        view.findViewById(R.id.qrcode_login_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }

    void confirm() {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_TOKEN, getActivity().getIntent().getStringExtra(KEY_TOKEN));
        params.put("token", App.entityInfo.getToken());
        // The cast throws ClassCastException unless the hosting activity is a GifshowActivity.
        GsonRequestRunner runner = new GsonRequestRunner((GifshowActivity) getActivity());
        runner.showProgress = true;
        runner.sendRequest(ApiEndpoints.qrcodeAcceptLogin, ActionResponse.class, params,
                new Response.Listener<ActionResponse>() {
                    @Override
                    public void onResponse(ActionResponse response) {
                        ToastUtil.info(R.string.qrcode_login_done);
                        getActivity().finish();
                    }
                }, new ErrorReporter());
    }

    @Override
    public String getUrl() {
        return "ks://qrcodelogin";
    }
}
