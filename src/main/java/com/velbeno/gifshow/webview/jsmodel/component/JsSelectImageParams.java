package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsCallbackParams;

import java.util.List;

/**
 * Params of selectImage: the sources ("album", "camera") and the limits of the picture handed back.
 */
public class JsSelectImageParams extends JsCallbackParams {
    @SerializedName("sourceTypes")
    public List<String> mSourceTypes;
    @SerializedName("maxWidth")
    public int mMaxWidth;
    @SerializedName("maxHeight")
    public int mMaxHeight;
    @SerializedName("maxFileSize")
    public long mMaxFileSize;
}
