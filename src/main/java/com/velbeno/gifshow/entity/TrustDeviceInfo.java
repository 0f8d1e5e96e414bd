package com.velbeno.gifshow.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A device the account trusts: its id, the name the user gave it, its model and system, and whether
 * it is the device in hand.
 */
public class TrustDeviceInfo implements Serializable {
    @SerializedName("id")
    public String mId;

    @SerializedName("deviceName")
    public String mDeviceName;

    @SerializedName("deviceModel")
    public String mDeviceModel;

    @SerializedName("osVersion")
    public String mOSVersion;

    @SerializedName("isCurrentDevice")
    public boolean mIsCurrentDevice;
}
