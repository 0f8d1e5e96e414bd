/*
 * Handles the page's pay request by asking the payment plugin to create a payment on the host
 * activity, for the provider named in the params. The task and its params are then wrapped in a
 * FansTopPayHolder.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.payment.PaymentPlugin;
import com.velbeno.gifshow.webview.jsmodel.component.JsFansTopPayParams;

import java.io.Serializable;

final class FansTopPayTask extends JsTask {
    final JsBridge bridge;

    FansTopPayTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JsFansTopPayParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsFansTopPayParams params = (JsFansTopPayParams) serializableParams;
        PluginLoader.getPlugin(PaymentPlugin.class).createPay(this.bridge.activity, params.mProvider);
        new FansTopPayHolder(this, params);
    }
}
