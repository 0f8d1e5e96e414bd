/*
 * Handles the page's bind-phone request by starting the login plugin's bind-phone screen with
 * request code 2. The page's callback params go to a BindPhoneCallback, which reports the screen's
 * result to the page once it returns.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.login.LoginPlugin;

import java.io.Serializable;

final class BindPhoneTask extends JsTask {
    final JsBridge bridge;

    BindPhoneTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsCallbackParams params = (JsCallbackParams) serializableParams;
        this.bridge.activity.startActivityForCallback(PluginLoader.getPlugin(LoginPlugin.class).buildBindPhoneIntent(this.bridge.activity, false, false, null, null, 0), 2, new BindPhoneCallback(this, params));
    }
}
