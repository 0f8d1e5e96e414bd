package com.velbeno.gifshow.model.ramadan;

import com.google.gson.annotations.SerializedName;

/**
 * Whether the current user is new to the Ramadan campaign (mNewBie 1).
 */
public class RamadanNewResponse {
    @SerializedName("result")
    public int mResult;

    @SerializedName("newbie")
    public int mNewBie;
}
