package com.velbeno.gifshow.plugin.impl.map;

import java.io.IOException;

/**
 * A location whose provider can look its address up.
 */
public abstract class BaseMapLocation extends MapLocation {
    private static final long serialVersionUID = 1L;

    public BaseMapLocation(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public BaseMapLocation(double latitude, double longitude, String address) {
        super(latitude, longitude, address);
    }

    public abstract void updateAddress() throws IOException;

    /** True for a position that no fix gives: not a number, out of range, or 0,0. */
    public boolean isIllegalLocation() {
        return Double.isNaN(mLatitude) || Double.isNaN(mLongitude) || Math.abs(mLatitude) > 90
                || Math.abs(mLongitude) > 180 || (mLatitude == 0 && mLongitude == 0);
    }
}
