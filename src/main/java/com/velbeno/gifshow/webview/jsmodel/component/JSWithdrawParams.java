package com.velbeno.gifshow.webview.jsmodel.component;

import com.velbeno.gifshow.webview.JsCallbackParams;

/**
 * Params of bindWithdrawType.
 */
public class JSWithdrawParams extends JsCallbackParams {
}
