package com.velbeno.gifshow.plugin.impl.map;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A place on the map, as the map plugin reports it. The serialized names are the keys
 * {@code AppPreferences.getLastLocation} reads back.
 */
public class MapLocation implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("latitude")
    protected double mLatitude;
    @SerializedName("longitude")
    protected double mLongitude;
    @SerializedName("address")
    public String mAddress;
    public String mCity;
    public String mCountry;
    public String mProvince;
    public String mStreet;

    public MapLocation(double latitude, double longitude) {
        this(latitude, longitude, null);
    }

    public MapLocation(double latitude, double longitude, String address) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public String getAddress() {
        return mAddress;
    }
}
