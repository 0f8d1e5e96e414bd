package com.velbeno.gifshow.plugin.impl.map;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/** Holds the position; AppPreferences stores it through Gson as "latitude", "longitude", "address". */
public abstract class BaseMapLocation implements MapLocation, Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("latitude")
    protected double mLatitude;
    @SerializedName("longitude")
    protected double mLongitude;
    @SerializedName("address")
    protected String mAddress;

    public BaseMapLocation(double latitude, double longitude) {
        this(latitude, longitude, null);
    }

    public BaseMapLocation(double latitude, double longitude, String address) {
        mLatitude = latitude;
        mLongitude = longitude;
        mAddress = address;
    }

    @Override
    public double getLatitude() {
        return mLatitude;
    }

    @Override
    public double getLongitude() {
        return mLongitude;
    }

    @Override
    public synchronized String getAddress() {
        return mAddress;
    }

    @Override
    public boolean isIllegalLocation() {
        return Double.isNaN(mLatitude) || Double.isNaN(mLongitude) || Math.abs(mLatitude) > 90
                || Math.abs(mLongitude) > 180 || (mLatitude == 0 && mLongitude == 0);
    }
import java.io.IOException;
/**
 * A location whose provider can look its address up.
 */
public abstract class BaseMapLocation extends MapLocation {
        super(latitude, longitude);
        super(latitude, longitude, address);
    public abstract void updateAddress() throws IOException;
}
