package com.velbeno.gifshow.plugin.impl.map;

/**
 * The location that a map provider's own kind extends (GoogleMapLocation), with its address lookup.
 */
public abstract class BaseMapLocation extends MapLocation {
    private static final long serialVersionUID = 1L;

    public BaseMapLocation(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public BaseMapLocation(double latitude, double longitude, String address) {
        super(latitude, longitude, address);
    }
}
