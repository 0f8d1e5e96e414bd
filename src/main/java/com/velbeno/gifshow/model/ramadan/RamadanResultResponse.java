package com.velbeno.gifshow.model.ramadan;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to acquiring a Ramadan task: the Koin won and the campaign as it stands now.
 */
public class RamadanResultResponse {
    @SerializedName("result")
    public int mResult;

    @SerializedName("koin")
    public long mKoin;

    @SerializedName("data")
    public RamadanResponse mData;
}
