/*
 * Plugin contract for location: start, read and cancel location updates, and build a MapLocation
 * from coordinates and an address.
 */
package com.velbeno.gifshow.plugin.impl.map;

import com.velbeno.gifshow.plugin.impl.PluginBase;

public interface MapPlugin extends PluginBase {
    void cancelUpdatingLocation();

    MapLocation getLocation();

    void initInMainThread();

    MapLocation newMapLocation(double latitude, double longitude, String address);

    void updateLocation();
}
