/*
 * Holds the photo check response; Gson maps its skipShieldingInterval field into
 * mSkipShieldingInterval.
 */
package com.velbeno.gifshow.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoFilterResponse implements Serializable {
    private static final long serialVersionUID = -3421113862435896433L;
    @SerializedName("skipShieldingInterval")
    public long mSkipShieldingInterval;
}
