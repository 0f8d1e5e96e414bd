package com.velbeno.gifshow.model.ramadan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether the user joins the Ramadan event as a newcomer (newbie 1); result 1 means valid.
 */
public class RamadanNewResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    public int mResult;
    @SerializedName("newbie")
    public int mNewBie;
}
