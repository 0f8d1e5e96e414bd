/*
 * Opens SelectCountryActivity with request code 1 for the page's country code request. It
 * registers a SelectCountryCallback, which keeps the page's callback params until the picker
 * returns.
 */
package com.velbeno.gifshow.webview;

import android.content.Intent;

import com.velbeno.gifshow.activity.SelectCountryActivity;

import java.io.Serializable;

final class SelectCountryTask extends JsTask {
    final JsBridge bridge;

    SelectCountryTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsCallbackParams params = (JsCallbackParams) serializableParams;
        this.bridge.activity.startActivityForCallback(new Intent(this.bridge.activity, SelectCountryActivity.class), 1, new SelectCountryCallback(this, params));
    }
}
