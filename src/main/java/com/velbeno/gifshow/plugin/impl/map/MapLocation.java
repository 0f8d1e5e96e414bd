package com.velbeno.gifshow.plugin.impl.map;

import java.io.IOException;

/** A position with its address, as the map plugin gives it (MapPlugin.getLocation/newMapLocation). */
public interface MapLocation {
    double getLatitude();

    double getLongitude();

    String getAddress();

    /** Looks the address up when none is set yet. */
    void updateAddress() throws IOException;

    /** True for a position that no fix gives: not a number, out of range, or 0,0. */
    boolean isIllegalLocation();
}
