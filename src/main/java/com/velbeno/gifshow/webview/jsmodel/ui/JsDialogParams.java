/*
 * Gson turns the page's dialog request into these fields. Each button key becomes a Button, and a
 * button absent from the JSON stays null. A button's "colorType" string picks a ColorType constant
 * through the @SerializedName on that constant, and "actions" becomes a list of Action.
 */
package com.velbeno.gifshow.webview.jsmodel.ui;

import com.google.gson.annotations.SerializedName;
import com.kwai.mercury.R;
import com.velbeno.gifshow.model.Action;

import java.io.Serializable;
import java.util.List;

/**
 * Params of showDialog: title, content and up to three buttons, each with its colour and the actions a click runs.
 */
public class JsDialogParams implements Serializable {
    @SerializedName("title")
    public String mTitle;
    @SerializedName("content")
    public String mContent;
    @SerializedName("positiveButton")
    public Button mPositiveButton;
    @SerializedName("negativeButton")
    public Button mNegativeButton;
    @SerializedName("neutralButton")
    public Button mNeutralButton;

    public static class Button implements Serializable {
        @SerializedName("text")
        public String mText;
        @SerializedName("colorType")
        public ColorType mColorType;
        @SerializedName("actions")
        public List<Action> mActions;
    }

    /**
     * Each constant carries the drawable resource behind a button of that colour. A colorType
     * string that matches no constant leaves mColorType null.
     */
    public enum ColorType {
        @SerializedName("positive")
        POSITIVE(R.drawable.js_dialog_button_positive),
        @SerializedName("neutral")
        NEUTRAL(R.drawable.js_dialog_button_neutral),
        @SerializedName("negative")
        NEGATIVE(R.drawable.js_dialog_button_negative);

        /**
         * A drawable resource id, fixed for each constant by the R value in its declaration.
         */
        public final int mBackground;

        ColorType(int background) {
            this.mBackground = background;
        }
    }
}
