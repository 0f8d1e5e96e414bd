/*
 * Requests platform location updates from the GPS and network providers and forwards each fix to a
 * single listener as a GoogleMapLocation. start first stops any running session, then registers a
 * separate listener for each enabled provider, with a 1000 ms minimum interval and no minimum
 * distance. stop unregisters both listeners and clears the running flag. locationManager and
 * listener are package fields that LocationProvider sets before start. injectAssistData asks the
 * GPS provider to force XTRA and time injection.
 */
package com.velbeno.plugin.google.map.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.velbeno.plugin.google.map.GoogleMapLocation;

public final class LocationUpdater implements LocationCallbacks {
    /**
     * One instance serves each provider so each registration can be removed on its own.
     */
    private final class GpsListener implements LocationListener {
        @Override
        public final void onLocationChanged(Location location) {
            // Fixes are dropped when no listener is set or the updater is stopped; a null location
            // is sent as (0, 0).
            if (listener != null && running) {
                listener.onLocation(location != null ? new GoogleMapLocation(location.getLatitude(), location.getLongitude()) : new GoogleMapLocation(0, 0));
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

    /**
     * Must be set before start or stop, which call it without a null check.
     */
    LocationManager locationManager;
    LocationCallback listener;
    boolean running;
    private LocationFallback fallbackListener;

    public LocationUpdater() {
        gpsListener = new GpsListener();
        networkListener = new GpsListener();
        fallbackListener = new LocationFallback() {
        };
    }

    private GpsListener gpsListener;
    private GpsListener networkListener;

    public final synchronized void start() {
        if (running) {
            stop();
        }
        running = true;
        if (1000 != -1) {
            if (isGpsEnabled()) {
                // Looper.myLooper() ties delivery to the looper of the thread calling start, so
                // that thread needs one.
                locationManager.requestLocationUpdates("gps", 1000, 0.0f, gpsListener, Looper.myLooper());
            }
            if (isNetworkEnabled()) {
                locationManager.requestLocationUpdates("network", 1000, 0.0f, networkListener, Looper.myLooper());
            }
        }
    }

    /**
     * A provider that cannot be queried is treated as disabled.
     */
    private boolean isGpsEnabled() {
        try {
            return locationManager.isProviderEnabled("gps");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    private boolean isNetworkEnabled() {
        try {
            return locationManager.isProviderEnabled("network");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    public final synchronized void stop() {
        locationManager.removeUpdates(gpsListener);
        locationManager.removeUpdates(networkListener);
        running = false;
    }

    final boolean injectAssistData() {
        try {
            // True only when both commands succeed; && skips the time injection when the XTRA
            // command fails, and any exception gives false.
            return locationManager.sendExtraCommand("gps", "force_xtra_injection", null) && locationManager.sendExtraCommand("gps", "force_time_injection", null);
        } catch (Exception e) {
            return false;
        }
    }

    interface LocationFallback {

	}

}
