package com.velbeno.gifshow.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Params of setTopLeftBtn and setTopRightBtn: shown or not, an icon or a text, and the page function a click calls.
 */
public class JsPageButtonParams implements Serializable {
    @SerializedName("show")
    public Boolean mShow;
    @SerializedName("icon")
    public Icon mIcon;
    @SerializedName("text")
    public String mText;
    @SerializedName("onClick")
    public String mOnClick;

    public enum Icon {
        @SerializedName("back")
        BACK(2131297322),
        @SerializedName("close")
        CLOSE(2131297343);

        public final int mIconId;

        Icon(int iconId) {
            this.mIconId = iconId;
        }
    }
}
