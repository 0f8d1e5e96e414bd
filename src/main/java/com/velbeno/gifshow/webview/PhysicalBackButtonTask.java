/*
 * Applies the page's request for the device back key. With an onClick script name it installs a
 * PhysicalBackListener on the web view; otherwise it removes any listener already installed.
 */
package com.velbeno.gifshow.webview;

import android.text.TextUtils;

import com.velbeno.gifshow.webview.jsmodel.ui.JsPhysicalBackButtonParams;

import java.io.Serializable;

final class PhysicalBackButtonTask extends JsTask {
    final JsBridge bridge;

    PhysicalBackButtonTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JsPhysicalBackButtonParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsPhysicalBackButtonParams physicalBackButtonParams = (JsPhysicalBackButtonParams) serializableParams;
        // An empty or null onClick clears the listener. Either way, the web view is then flagged
        // that the page has set its back handling.
        if (TextUtils.isEmpty(physicalBackButtonParams.mOnClick)) {
            ((KwaiWebView) this.bridge.activity.mWebView).setOnBackPressedListener(null);
        } else {
            ((KwaiWebView) this.bridge.activity.mWebView).setOnBackPressedListener(new PhysicalBackListener(this, physicalBackButtonParams));
        }
        ((KwaiWebView) this.bridge.activity.mWebView).setJsSetPhysicalBack(true);
    }
}
