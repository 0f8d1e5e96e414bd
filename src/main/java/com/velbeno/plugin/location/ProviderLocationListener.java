/*
 * Receives fixes from one provider and forwards them as GoogleMapLocation objects to the tracker's
 * callback. The GPS and network instances share one callback, so their fixes can arrive
 * interleaved. Updates are dropped when no callback is set or the tracker has been stopped.
 */
package com.velbeno.plugin.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import com.growingio.android.sdk.agent.VdsAgent;
import com.velbeno.plugin.google.map.GoogleMapLocation;

final class ProviderLocationListener implements LocationListener {
    final LocationTracker tracker;

    private ProviderLocationListener(LocationTracker lt) {
        this.tracker = lt;
    }

    /**
     * The byte argument is ignored.
     */
    ProviderLocationListener(LocationTracker locationTracker, byte b) {
        this(locationTracker);
    }

    @Override
    public final void onLocationChanged(Location location) {
        // Called before the checks, so it sees every fix, including ones that are dropped.
        VdsAgent.onLocationChanged(this, location);
        if (this.tracker.callback != null && this.tracker.started) {
            this.tracker.callback
                    .onLocationUpdate(new GoogleMapLocation(location.getLatitude(), location
                            .getLongitude()));
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
