/*
 * Receives each fix, as latitude and longitude, that LocationTracker's provider listeners forward.
 */
package com.velbeno.plugin.location;

import com.velbeno.plugin.google.map.GoogleMapLocation;

/*************************************************
 *
 * 位置服务的解听事件
 *
 */
public interface LocationCallback {
    void onLocationUpdate(GoogleMapLocation mapLocation);
}
