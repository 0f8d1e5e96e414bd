// Stand-in for com.google.android.gms.location.places.i, the scrambled name of play-services-places'
// Places (not served): b = PLACE_DETECTION_API, d = PlaceDetectionApi. Place detection is a Google
// service that can't be had: the API's client answers every connect with API_UNAVAILABLE, and a
// detection finds no place.
package com.google.android.gms.location.places;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

public final class i {
    private static final Api.ClientKey<UnavailableClient> KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> b = new Api<>("Places.PLACE_DETECTION_API",
            new Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions>() {
                @Override
                public UnavailableClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    return new UnavailableClient(context);
                }
            }, KEY);

    public static final PlaceDetection d = new PlaceDetection();

    private i() {
    }

    /** PlaceDetectionApi: a(client) = getCurrentPlace. */
    public static final class PlaceDetection {
        PlaceDetection() {
        }

        public PendingResult<h> a(GoogleApiClient client) {
            return PendingResults.immediatePendingResult(
                    new h(new Status(CommonStatusCodes.API_NOT_CONNECTED), Collections.<g>emptyList()));
        }
    }

    /** The client of the places API: the service is not there, so each connect fails. */
    static final class UnavailableClient implements Api.Client {
        private final Context context;

        UnavailableClient(Context context) {
            this.context = context;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.API_UNAVAILABLE));
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean isConnected() {
            return false;
        }

        @Override
        public boolean isConnecting() {
            return false;
        }

        @Override
        public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
        }

        @Override
        public boolean requiresSignIn() {
            return false;
        }

        @Override
        public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
            callbacks.onSignOutComplete();
        }

        @Override
        public boolean requiresGooglePlayServices() {
            return false;
        }

        @Override
        public boolean providesSignIn() {
            return false;
        }

        @Override
        public Intent getSignInIntent() {
            return null;
        }

        @Override
        public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
        }

        @Override
        public IBinder getServiceBrokerBinder() {
            return null;
        }

        @Override
        public String getEndpointPackageName() {
            return context.getPackageName();
        }

        @Override
        public int getMinApkVersion() {
            return 0;
        }

        @Override
        public Feature[] getAvailableFeatures() {
            return new Feature[0];
        }
    }
}
