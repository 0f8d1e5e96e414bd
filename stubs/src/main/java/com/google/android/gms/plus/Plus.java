// Stand-in for com.google.android.gms.plus.Plus (play-services-plus, not served). Sign-in is not
// rebuilt: the API's client answers every connect with SIGN_IN_REQUIRED, and there is no account and
// no person.
package com.google.android.gms.plus;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.UnavailableClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.plus.model.people.Person;

public final class Plus {
    private static final Api.ClientKey<UnavailableClient> KEY = new Api.ClientKey<>();

    /**
     * Every client this stub builds ignores the options and callbacks and fails its connect with
     * SIGN_IN_REQUIRED, so no client of this API ever connects here.
     */
    public static final Api<PlusOptions> API = new Api<>("Plus.API", new Api.AbstractClientBuilder<UnavailableClient, PlusOptions>() {
        @Override
        public UnavailableClient buildClient(Context context, Looper looper, ClientSettings settings, PlusOptions options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return new UnavailableClient(context, ConnectionResult.SIGN_IN_REQUIRED);
        }
    }, KEY);

    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People PeopleApi = new People() {
        @Override
        public Person getCurrentPerson(GoogleApiClient client) {
            return null;
        }

        @Override
        public PendingResult<LoadPeopleResult> loadConnected(GoogleApiClient client) {
            // This stub answers at once with SIGN_IN_REQUIRED and no people, whatever the state of
            // the client.
            return PendingResults.immediatePendingResult((LoadPeopleResult) new LoadPeopleResult() {
                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.SIGN_IN_REQUIRED);
                }

                @Override
                public void release() {
                }
            });
        }
    };

    public static final Account AccountApi = new Account() {
        @Override
        public void clearDefaultAccount(GoogleApiClient client) {
        }

        @Override
        public String getAccountName(GoogleApiClient client) {
            return null;
        }
    };

    private Plus() {
    }

    /** The options of the Plus API, of which there are none here. */
    public static final class PlusOptions implements Api.ApiOptions.Optional {
    }
}
