/*
 * Wraps one LocationUpdater fed by the platform LocationManager and keeps the latest fix in a
 * static field seeded from preferences. init must run before restart or stop. It creates the
 * updater, tries GPS assist-data injection and starts listening. The shared callback stops the
 * updater after the first fix. Only when the coordinates differ from the stored ones does it store
 * and save the fix, post a LocationUpdateEvent and queue reverse geocoding on a pool thread.
 */
package com.velbeno.plugin.google.map.location;

import android.location.LocationManager;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.location.LocationUpdateEvent;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.plugin.google.map.GoogleMapLocation;
import com.velbeno.utility.ThreadPools;

import org.greenrobot.eventbus.EventBus;

public final class LocationProvider {
    private static LocationUpdater updater;
    private static GoogleMapLocation lastLocation = (GoogleMapLocation)AppPreferences.getLastLocation();
    private static LocationCallbacks.LocationCallback callback = new LocationCallbacks.LocationCallback() {
        @Override
        public final void onLocation(final GoogleMapLocation location) {
            // Stopping first makes each start deliver at most one fix.
            stop();
            // A repeat at the same latitude and longitude changes nothing and posts no event.
            if (lastLocation == null || location.getLatitude() != lastLocation.getLatitude() || location.getLongitude() != lastLocation.getLongitude()) {
                lastLocation = location;
                AppPreferences.setLastLocation(location);
                EventBus.getDefault().post(new LocationUpdateEvent());
                if (TextUtils.isEmpty(lastLocation.getAddress())) {
                    ThreadPools.executor.submit(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                location.updateAddress();
                            } catch (Exception e) {
                                ErrorLogger.logError("updatelocation", e);
                            }
                        }
                    });
                }
            }
        }
    };

    public static void init() {
        updater = new LocationUpdater();
        // "location" is the system service name for LocationManager; assist injection is skipped
        // if it is unavailable.
        updater.locationManager = (LocationManager) GifshowApplication.getInstance().getApplicationContext().getSystemService("location");
        if (updater.locationManager != null) {
            updater.injectAssistData();
        }
        updater.listener = callback;
        updater.start();
    }

    public static void restart() {
        // Catching Throwable means a call before init, while updater is still null, is logged
        // instead of thrown.
        try {
            updater.listener = callback;
            updater.start();
        } catch (Throwable e) {
            ErrorLogger.logError("startbdlocation", e);
        }
    }

    public static void stop() {
        try {
            // The listener is cleared first, so a fix delivered after this point is ignored.
            updater.listener = null;
            updater.stop();
        } catch (Throwable e) {
            ErrorLogger.logError("stopbdlocation", e);
        }
    }

    public static GoogleMapLocation getLastLocation() {
        return lastLocation;
    }
}
