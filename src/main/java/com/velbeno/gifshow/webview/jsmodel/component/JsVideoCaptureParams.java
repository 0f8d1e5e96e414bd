package com.velbeno.gifshow.webview.jsmodel.component;

import com.velbeno.gifshow.webview.JsCallbackParams;

/**
 * Params of captureCertVideo, handed on to the live plug-in as they came.
 */
public class JsVideoCaptureParams extends JsCallbackParams {
}
