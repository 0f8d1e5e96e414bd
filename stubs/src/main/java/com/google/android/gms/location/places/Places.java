// Stand-in for com.google.android.gms.location.places.Places (play-services-places, not served): the
// place detection API. Place detection is a Google
// service that can't be had: the API's client answers every connect with API_UNAVAILABLE, and a
// detection finds no place.
package com.google.android.gms.location.places;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.UnavailableClient;
import com.google.android.gms.common.internal.ClientSettings;

import java.util.Collections;

/**
 * Places.PLACE_DETECTION_API: the looper, settings, options and callbacks given to buildClient are
 * ignored here. Its client never binds to the places service, unlike the library's, and reports
 * API_UNAVAILABLE on every connect.
 */
public final class Places {
    private static final Api.ClientKey<UnavailableClient> KEY = new Api.ClientKey<>();

    public static final Api<Api.ApiOptions.NoOptions> PLACE_DETECTION_API = new Api<>("Places.PLACE_DETECTION_API",
            new Api.AbstractClientBuilder<UnavailableClient, Api.ApiOptions.NoOptions>() {
                @Override
                public UnavailableClient buildClient(Context context, Looper looper, ClientSettings settings,
                        Api.ApiOptions.NoOptions options, GoogleApiClient.ConnectionCallbacks callbacks,
                        GoogleApiClient.OnConnectionFailedListener listener) {
                    return new UnavailableClient(context, ConnectionResult.API_UNAVAILABLE);
                }
            }, KEY);

    public static final PlaceDetectionApi PlaceDetectionApi = new PlaceDetectionApi();

    private Places() {
    }

    public static final class PlaceDetectionApi {
        PlaceDetectionApi() {
        }

        /**
         * This stub ignores the client and the filter. It answers at once with status
         * API_NOT_CONNECTED and no places, where the library queries the places service through
         * the client.
         */
        public PendingResult<PlaceLikelihoodBuffer> getCurrentPlace(GoogleApiClient client, PlaceFilter filter) {
            return PendingResults.immediatePendingResult(
                    new PlaceLikelihoodBuffer(new Status(CommonStatusCodes.API_NOT_CONNECTED), Collections.<PlaceLikelihood>emptyList()));
        }
    }
}
