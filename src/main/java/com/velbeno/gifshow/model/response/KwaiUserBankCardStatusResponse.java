package com.velbeno.gifshow.model.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Whether the user has bound a bank card for cashing out Koin: status 0 or 4 none, 1 failed,
 * 2 bound.
 */
public class KwaiUserBankCardStatusResponse implements Serializable {
    @SerializedName("data")
    public Data mData;

    public static class Data implements Serializable {
        @SerializedName("status")
        public int mStatus;
    }
}
