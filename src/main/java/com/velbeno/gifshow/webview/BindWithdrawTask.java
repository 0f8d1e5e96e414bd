/*
 * Handles the page's request to bind a withdraw type by subscribing to the payment manager's
 * binding stream. A BindWithdrawConsumer turns each emitted payment result into an answer for the
 * page's callback.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.webview.jsmodel.component.JSWithdrawParams;

import java.io.Serializable;

final class BindWithdrawTask extends JsTask {
    final JsBridge bridge;

    BindWithdrawTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JSWithdrawParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JSWithdrawParams params = (JSWithdrawParams) serializableParams;
        GifshowApplication.getPaymentManager().bindWithdrawType().subscribe(new BindWithdrawConsumer(this, params));
    }
}
