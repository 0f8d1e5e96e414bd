/*
 * Declares the callback through which the platform updater delivers each new location.
 */
package com.velbeno.plugin.google.map.location;

import com.velbeno.plugin.google.map.GoogleMapLocation;

public interface LocationCallbacks {
    public interface LocationCallback {
        void onLocation(GoogleMapLocation location);
    }
}
