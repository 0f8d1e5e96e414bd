/*
 * Gson writes mSnapshot under the "snapshot" key, beside whatever fields JsSuccessResult adds.
 */
package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsSuccessResult;

/**
 * Answer of captureCertVideo: the snapshot, Base64.
 */
public class JsVideoCaptureResult extends JsSuccessResult {
    @SerializedName("snapshot")
    public String mSnapshot;
}
