package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The user's Koin wallet (result 1 is success): the balance in thousandths of a Koin, the Koin
 * gained since a given time, and the exchange rate.
 */
public class MyKwaiKoinResponse implements Serializable {
    @SerializedName("result")
    public int mResult;

    @SerializedName("data")
    public Data mData;

    public static class Data implements Serializable {
        @SerializedName("totalKoin")
        public long mTotalKoin;

        @SerializedName("newKoin")
        public int mNewKoin;

        @SerializedName("exchangeRate")
        public int mExchangeRate;
    }
}
