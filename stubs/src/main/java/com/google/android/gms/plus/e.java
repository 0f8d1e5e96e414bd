// Stand-in for com.google.android.gms.plus.e, the scrambled name of play-services-plus's Plus (not
// served): c = API, d = SCOPE_PLUS_LOGIN, g = PeopleApi, h = AccountApi. Sign-in is not rebuilt: the
// API's client answers every connect with SIGN_IN_REQUIRED, and there is no account and no person.
package com.google.android.gms.plus;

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
import com.google.android.gms.plus.model.people.Person;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Set;

public final class e {
    private static final Api.ClientKey<SignedOutClient> KEY = new Api.ClientKey<>();

    public static final Api<f> c = new Api<>("Plus.API", new Api.AbstractClientBuilder<SignedOutClient, f>() {
        @Override
        public SignedOutClient buildClient(Context context, Looper looper, ClientSettings settings, f options,
                GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener) {
            return new SignedOutClient(context);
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

    /** The Plus API's client: no account is signed in, so each connect fails with SIGN_IN_REQUIRED. */
    static final class SignedOutClient implements Api.Client {
        private final Context context;

        SignedOutClient(Context context) {
            this.context = context;
        }

        @Override
        public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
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
