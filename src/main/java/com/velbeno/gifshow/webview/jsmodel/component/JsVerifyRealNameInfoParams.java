package com.velbeno.gifshow.webview.jsmodel.component;

import com.google.gson.annotations.SerializedName;
import com.velbeno.gifshow.webview.JsCallbackParams;

import java.io.Serializable;

/**
 * Params of verifyRealNameInfo: the input the page collected, handed on to the live plug-in.
 */
public class JsVerifyRealNameInfoParams extends JsCallbackParams {
    @SerializedName("inputData")
    public InputData mInputData;

    public static class InputData implements Serializable {
        @SerializedName("result")
        public int mResult;
    }
}
