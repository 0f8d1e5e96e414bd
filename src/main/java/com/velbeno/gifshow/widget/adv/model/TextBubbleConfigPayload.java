/*
 * Gson target for JSON whose shapes array becomes the list of bubble config entries.
 */
package com.velbeno.gifshow.widget.adv.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class TextBubbleConfigPayload {

    @SerializedName("shapes")
    List<TextBubbleConfig.TextBubbleConfigInner> shapes;

    private TextBubbleConfigPayload() {
    }
}
