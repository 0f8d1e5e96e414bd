/*
 * Starts the live plugin's real-name verification with the page's input data, passing a
 * VerifyRealNameCallback that holds this task and its params.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.webview.jsmodel.component.JsVerifyRealNameInfoParams;

import java.io.Serializable;

final class VerifyRealNameTask extends JsTask {
    final JsBridge bridge;

    VerifyRealNameTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JsVerifyRealNameInfoParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsVerifyRealNameInfoParams params = (JsVerifyRealNameInfoParams) serializableParams;
        // Verification starts only when input data is present and its mResult is 1; otherwise an
        // alert toast is shown and the page gets no callback.
        if (params.mInputData == null || params.mInputData.mResult != 1) {
            ToastUtil.alert(2131165554, new Object[0]);
        } else {
            PluginLoader.getPlugin(LivePlugin.class).verifyRealNameInfo(this.bridge.activity, params.mInputData, new VerifyRealNameCallback(this, params));
        }
    }
}
