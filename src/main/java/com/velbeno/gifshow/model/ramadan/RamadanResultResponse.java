package com.velbeno.gifshow.model.ramadan;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The answer to acquiring a Ramadan task's reward: the koin given and the event's new state.
 */
public class RamadanResultResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    public int mResult;
    @SerializedName("koin")
    public double mKoin;
    @SerializedName("data")
    public RamadanResponse mData;
}
