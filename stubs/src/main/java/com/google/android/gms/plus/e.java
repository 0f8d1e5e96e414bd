// Stand-in for com.google.android.gms.plus.e, the scrambled name of play-services-plus's Plus (not
// served): c = API, d = SCOPE_PLUS_LOGIN, g = PeopleApi, h = AccountApi. Sign-in is not rebuilt: the
// API's client answers every connect with SIGN_IN_REQUIRED, and there is no account and no person.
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


public final class e {
    private static final Api.ClientKey<UnavailableClient> KEY = new Api.ClientKey<>();

    public static final Api<f> c = new Api<>("Plus.API", new Api.AbstractClientBuilder<UnavailableClient, f>() {
        @Override
        public UnavailableClient buildClient(Context context, Looper looper, ClientSettings settings, f options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return new UnavailableClient(context, ConnectionResult.SIGN_IN_REQUIRED);
        }
    }, KEY);

    public static final Scope d = new Scope("https://www.googleapis.com/auth/plus.login");

    public static final People g = new People();

    public static final Account h = new Account();

    private e() {
    }

    /** PeopleApi: a(client) = getCurrentPerson, b(client) = load the people of the signed-in user. */
    public static final class People {
        People() {
        }

        public Person a(GoogleApiClient client) {
            return null;
        }

        public PendingResult<d> b(GoogleApiClient client) {
            return PendingResults.immediatePendingResult((d) new d() {
                @Override
                public Status getStatus() {
                    return new Status(CommonStatusCodes.SIGN_IN_REQUIRED);
                }
            });
        }
    }

    /** AccountApi: a(client) = clearDefaultAccount, b(client) = getAccountName. */
    public static final class Account {
        Account() {
        }

        public void a(GoogleApiClient client) {
        }

        public String b(GoogleApiClient client) {
            return null;
        }
    }
}
