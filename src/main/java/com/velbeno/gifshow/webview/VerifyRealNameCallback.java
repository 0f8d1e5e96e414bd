/*
 * Pairs a real-name verification task with the page's params, so the live plugin's verify callback
 * can reach both.
 */
package com.velbeno.gifshow.webview;

import com.velbeno.gifshow.plugin.impl.live.LiveVerifyCallback;
import com.velbeno.gifshow.webview.jsmodel.component.JsVerifyRealNameInfoParams;

final class VerifyRealNameCallback implements LiveVerifyCallback {
    final VerifyRealNameTask task;
    final JsVerifyRealNameInfoParams params;

    VerifyRealNameCallback(VerifyRealNameTask verifyRealNameTask, JsVerifyRealNameInfoParams jsVerifyRealNameInfoParams) {
        this.task = verifyRealNameTask;
        this.params = jsVerifyRealNameInfoParams;
    }
}
