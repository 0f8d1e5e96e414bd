/*
 * Starts the live plugin's authentication camera screen for a certification video request, using
 * request code 4. The parsed params are passed on so that CaptureCertVideoCallback can answer the
 * page when the screen returns.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.live.LivePlugin;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.gifshow.webview.jsmodel.component.JsVideoCaptureParams;

import java.io.Serializable;

final class CaptureCertVideoTask extends JsTask {
    final JsBridge bridge;

    CaptureCertVideoTask(JsBridge jsBridge, WebViewActivity webViewActivity) {
        super(webViewActivity, JsVideoCaptureParams.class);
        this.bridge = jsBridge;
    }

    @Override
    public final void handleParams(Serializable serializableParams) {
        JsVideoCaptureParams params = (JsVideoCaptureParams) serializableParams;
        // With no params the page gets no callback at all; only an alert toast is shown.
        if (params == null) {
            ToastUtil.alert(2131165554, new Object[0]);
        } else {
            PluginLoader.getPlugin(LivePlugin.class).startLiveAuthenticateCameraActivityForResult(this.bridge.activity, params, 4, new CaptureCertVideoCallback(this, params));
        }
    }
}
