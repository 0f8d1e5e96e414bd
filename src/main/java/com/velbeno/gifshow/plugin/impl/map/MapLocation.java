package com.velbeno.gifshow.plugin.impl.map;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.io.Serializable;

/**
 * A position with its address, as the map plugin gives it (MapPlugin.getLocation/newMapLocation).
 * AppPreferences stores it through Gson as "latitude", "longitude", "address".
 */
public abstract class MapLocation implements Serializable {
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

    /** The latitude as sent in request parameters. */
    public String getLatitudeString() {
        return String.valueOf(mLatitude);
    }

    public String getLongitudeString() {
        return String.valueOf(mLongitude);
    }

    public synchronized String getAddress() {
        return mAddress;
    }

    /** Looks the address up when none is set yet. */
    public abstract void updateAddress() throws IOException;

    /** True for a position that no fix gives: not a number, out of range, or 0,0. */
    public boolean isIllegalLocation() {
        return Double.isNaN(mLatitude) || Double.isNaN(mLongitude) || Math.abs(mLatitude) > 90
                || Math.abs(mLongitude) > 180 || (mLatitude == 0 && mLongitude == 0);
    }
}
