package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Koin points the user has gained since a given time (result 1 is success).
 */
public class IncrKwaiKoinResponse implements Serializable {
    @SerializedName("result")
    public int mResult;

    @SerializedName("data")
    public Data mData;

    public static class Data implements Serializable {
        @SerializedName("incrPoint")
        public long incrPoint;
    }
}
