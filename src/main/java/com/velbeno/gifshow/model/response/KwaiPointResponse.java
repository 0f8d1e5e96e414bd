/*
 * Gson maps the result code and the data block from the response JSON, and the two getters return
 * them as read.
 */
package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's Koin point balance (result 1 is success).
 */
public class KwaiPointResponse implements Serializable {
    @SerializedName("result")
    public int mResult;

    @SerializedName("data")
    public Data mData;

    public int getResult() {
        return mResult;
    }

    public Data getData() {
        return mData;
    }

    public static class Data implements Serializable {
        /**
         * Read as a long, so it stays zero when the JSON leaves it out.
         */
        @SerializedName("point")
        public long point;
    }
}
