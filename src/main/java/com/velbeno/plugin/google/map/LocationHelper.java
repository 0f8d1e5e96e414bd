/*
 * Obtains the device location through the Play services Places API, keeping the latest fix in a
 * static field seeded from preferences and falling back to LocationProvider's platform updater.
 * init needs fine-location permission; it starts LocationProvider and builds, but does not
 * connect, a GoogleApiClient whose connect callback asks for the current place. refresh connects
 * the client. When a place comes back, the first one becomes the new fix: it is saved to
 * preferences, the client is disconnected, a LocationUpdateEvent is posted and address lookup is
 * queued on a pool thread. If the stored fix is still null or at (0, 0), the platform updater is
 * restarted. refresh and stopUpdates schedule init on the main thread while no client exists.
 */
package com.velbeno.plugin.google.map;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.places.Places;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.location.LocationUpdateEvent;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.plugin.google.map.location.LocationProvider;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.async.BaseTask;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;

/**
 * 控制定位服务的辅助类
 */
public final class LocationHelper{
    /**
     * Read once at class load and relies on the stored value being a GoogleMapLocation or null.
     */
    static GoogleMapLocation lastLocation = (GoogleMapLocation)AppPreferences.getLastLocation();


    /**
     * Stays null until init passes the permission check, so refresh and stopUpdates keep
     * scheduling init until then.
     */
    static GoogleApiClient client;
    /**
     * Each successful call builds a new client and replaces the previous reference.
     */
    public synchronized static void init() {
        if(!PermissionUtil.hasPermission(GifshowApplication.getInstance(), "android.permission.ACCESS_FINE_LOCATION")) {
            return;
        }

        // The platform updater starts before the Play services client exists, so a fix can arrive
        // from either source.
        LocationProvider.init();

        client = new GoogleApiClient.Builder(GifshowApplication.getInstance())
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public final void onConnected(Bundle bundle) {
                        // Permission is checked again because it can be revoked between init and
                        // the connection.
                        if(PermissionUtil.hasPermission(GifshowApplication.getInstance(), "android.permission.ACCESS_FINE_LOCATION")) {
                            // A null filter asks for places of any kind.
                            Places.PlaceDetectionApi.getCurrentPlace(client, null).setResultCallback(new ResultCallback<Result>() {
                                @Override
                                public final void onResult(Result result) {
                                    com.google.android.gms.location.places.PlaceLikelihoodBuffer placeLikelihoodBuffer =
                                            (com.google.android.gms.location.places.PlaceLikelihoodBuffer) result;
                                    StringBuilder builder = new StringBuilder();
                                    builder.append(placeLikelihoodBuffer).append(" ");
                                    Iterator<com.google.android.gms.location.places.PlaceLikelihood> iterator = placeLikelihoodBuffer.iterator();
                                    // Only the first likelihood entry is used; the rest are
                                    // ignored.
                                    if (iterator.hasNext()) {
                                        com.google.android.gms.location.places.PlaceLikelihood placeLikelihood = iterator.next();
                                        final GoogleMapLocation location = new GoogleMapLocation(placeLikelihood.getPlace().getLatLng().latitude, placeLikelihood.getPlace().getLatLng().longitude);
                                        MercuryUiLogger.logUiEvent("ks://mercury/ui/latitude"+placeLikelihood.getPlace().getLatLng().latitude+ "/longitude"+placeLikelihood.getPlace().getLatLng().longitude);
                                        // Updated in memory and in preferences before the
                                        // LocationUpdateEvent is created.
                                        lastLocation = location;
                                        AppPreferences.setLastLocation(location);
                                        // Disconnecting after the first place means each connect
                                        // yields at most one fix.
                                        stopUpdates();
                                        EventBus.getDefault().post(new LocationUpdateEvent());
                                        // lastLocation is the same object as location here, so the
                                        // queued lookup fills in this fix's address.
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

                                        placeLikelihoodBuffer.release();
                                        stopUpdates();
                                    }
                                    // Runs even when no place was returned; a fix at exactly (0.0,
                                    // 0.0) also counts as missing and restarts the platform
                                    // updater.
                                    if(lastLocation == null || (lastLocation.getLongitude() == 0 && lastLocation.getLatitude() == 0) ){
                                        LocationProvider.restart();
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public final void onConnectionSuspended(int i) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public final void onConnectionFailed(ConnectionResult connectionResult) {
                    }
                }).build();
    }


    /**
     * Connecting triggers onConnected and with it the place query. Without a client, this only
     * schedules init on the main thread and does not connect, so a later refresh is needed.
     */
    public static void refresh() {
        if (client != null) {
            try {
                synchronized (client) {
                    client.connect();
                }
            } catch (Throwable e) {
                ErrorLogger.logError("startbdlocation", e);
            }
        } else {
            AppUtils.runOnMainThread(new BaseTask() {
                @Override
                protected void doRun() {
                    init();
                }
            });
        }
    }

    /**
     * Without a client, this schedules init, which also starts LocationProvider's updater.
     */
    public static void stopUpdates() {
        if (client != null) {
            client.disconnect();
        } else {
            AppUtils.runOnMainThread(new BaseTask() {
                @Override
                protected void doRun() {
                    init();
                }
            });
        }
    }


    /**
     * Prefers this helper's fix unless it is null or illegal; the fallback from LocationProvider
     * may itself be null.
     */
    public static GoogleMapLocation getLastLocation() {
        return lastLocation == null || lastLocation.isIllegalLocation() == true
                ? LocationProvider.getLastLocation() : lastLocation;
    }
}
