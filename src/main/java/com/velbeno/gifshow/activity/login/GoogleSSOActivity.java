/*
 * Signs in with a Google account through a GoogleApiClient set up for the Plus API and two YouTube
 * scopes, and returns the outcome through setResult. Five hundred milliseconds after onCreate,
 * ConnectTask clears any connected account and reconnects on the UI thread. A connection failure
 * that has a resolution opens it under request code 0. The resolvingError and shouldResolve flags
 * decide whether a later failure prompts again or ends the login. Once connected, LoginTask
 * fetches the account name, id and an OAuth2 token in the background and saves them on a
 * GooglePlatform. A consent screen under request code 1 reruns that task when accepted.
 */
package com.velbeno.gifshow.activity.login;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.model.people.Person;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.share.login.GooglePlatform;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;

import com.google.android.gms.auth.UserRecoverableAuthException;

import java.util.Timer;
import java.util.TimerTask;
import android.app.Activity;

public class GoogleSSOActivity extends BaseActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback<Result> {
    GoogleApiClient client;
    GooglePlatform platform;
    /**
     * True while a resolution screen opened by onConnectionFailed is pending. A further failure in
     * that state ends the login instead of opening another resolution.
     */
    private boolean resolvingError = false;
    /**
     * Lets onConnectionFailed try a resolution. Each ConnectTask run sets it true. It becomes
     * false once connected, or when the user backs out of a resolution.
     */
    boolean shouldResolve = true;
    private Timer connectTimer;

    /**
     * Scheduled once from onCreate. It runs on a Timer thread and posts all client work to the UI
     * thread.
     */
    final class ConnectTask extends TimerTask {
        ConnectTask() {
        }

        @Override
        public final void run() {
            GoogleSSOActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // drop a previously connected account and connect again
                    if (GoogleSSOActivity.this.client.isConnected()) {
                        com.google.android.gms.plus.Plus.AccountApi.clearDefaultAccount(GoogleSSOActivity.this.client);
                        GoogleSSOActivity.this.client.disconnect();
                    }
                    GoogleSSOActivity.this.shouldResolve = true;
                    GoogleSSOActivity.this.client.connect();
                }
            });
        }
    }

    /**
     * Started by loginWithAccount. Its Boolean result tells whether an account name was found and
     * handled.
     */
    class LoginTask extends ProgressTask {
        LoginTask(BaseActivity activity) {
            super(activity);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            boolean has;
            Log.info();
            try {
                // With an empty account name the task returns false without setting a result or
                // finishing, so the activity stays open.
                String account = com.google.android.gms.plus.Plus.AccountApi.getAccountName(GoogleSSOActivity.this.client);
                if (!StringUtils.isEmpty(account)) {
                    String id = GoogleAuthUtil.getAccountId(GoogleSSOActivity.this.getApplicationContext(), account);
                    try {
                        // Requests a token for the plus.login OAuth2 scope. It is saved with the
                        // account name as the user name and with the account id.
                        String accessToken = GoogleAuthUtil.getToken(GoogleSSOActivity.this.getApplicationContext(), account,
                                "oauth2:https://www.googleapis.com/auth/plus.login");
                        String.format("account:%s token:%s, id:%s", account, accessToken, id);
                        Log.debug();
                        String userName = account;
                        String userId = id;
                        String accessToken2 = accessToken;
                        String.format("token:%s, name=%s, id=%s", accessToken2, userName, userId);
                        Log.info();

                        // save and use them.
                        GoogleSSOActivity.this.platform.save(accessToken2, userName, userId);

                        GoogleSSOActivity.this.setResult(RESULT_OK);
                        GoogleSSOActivity.this.finish();
                        has = true;
                    } catch (UserRecoverableAuthException e) {
                        // The consent screen returns with request code 1, and onActivityResult
                        // then retries loginWithAccount if the user accepted.
                        GoogleSSOActivity.this.startActivityForResult(e.getIntent(), 1);
                        has = true;
                    }
                } else {
                    has = false;
                }
            } catch (Exception e2) {
                // Failures in the account lookup or token fetch end the activity through
                // onLoginFailed, and the task returns false.
                e2.printStackTrace();
                Log.error();
                GoogleSSOActivity.this.onLoginFailed(e2);
                has = false;
            }
            return Boolean.valueOf(has);
        }

        /**
         * Cancelling the progress task counts as a user cancel and is reported with
         * SSOCancelException, not as a failure.
         */
        @Override
        public final void onCancelled() {
            super.onCancelled();
            ToastUtil.infoInPendingActivity(null, R.string.dr, new Object[0]);
            GoogleSSOActivity.this.setResult(RESULT_CANCELED,
                    new Intent().putExtra("exception", new SSOCancelException()));
            GoogleSSOActivity.this.finish();
        }
    }

    /**
     * Receives the loadConnected result registered in onConnected, the only place this callback is
     * set, so the cast matches it. The result is released after logging.
     */
    @Override
    public final void onResult(Result _result) {
        com.google.android.gms.plus.People.LoadPeopleResult result = (com.google.android.gms.plus.People.LoadPeopleResult) _result;
        new StringBuilder("onResult:").append(result);
        Log.info();
        result.release();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.platform = new GooglePlatform(this);
        // The activity is both connection and failure listener, so each connect() ends in
        // onConnected or onConnectionFailed.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this);
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        Api<com.google.android.gms.plus.Plus.PlusOptions> plusApi = com.google.android.gms.plus.Plus.API;
        // The Plus API is added without options, together with its scopes.
        builder.addApi(plusApi);
        GoogleApiClient.Builder scopedBuilder = builder.addScope(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN)
                .addScope(new Scope("https://www.googleapis.com/auth/youtube.upload"))
                .addScope(new Scope("https://www.googleapis.com/auth/youtube"));
        GoogleApiClient apiClient = scopedBuilder.build();
        this.client = apiClient;
        this.connectTimer = new Timer();
        // The first connect is delayed 500 ms and goes through ConnectTask, not through onStart.
        this.connectTimer.schedule(new ConnectTask(), 500L);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnects whenever the activity stops, including while a resolution screen is in
        // front. The request-0 path in onActivityResult connects again.
        this.client.disconnect();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy, so a ConnectTask that has not yet run is dropped.
        if (this.connectTimer != null) {
            this.connectTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        new StringBuilder("onActivityResult:").append(requestCode).append(":").append(resultCode).append(":")
                .append(data);
        Log.info();
        // Request 0 returns from a connection resolution. Declining it clears shouldResolve, so if
        // the reconnect fails again, onConnectionFailed ends the login instead of prompting once
        // more.
        if (requestCode == 0) {
            if (resultCode != Activity.RESULT_OK) {
                this.shouldResolve = false;
            }
            this.resolvingError = false;
            this.client.connect();
        } else if (requestCode == 1) {
            // Request 1 returns from the token consent screen. Accepting reruns the whole account
            // and token lookup in a new LoginTask.
            if (resultCode == RESULT_OK) {
                loginWithAccount();
            } else {
                setResult(RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
                finish();
            }
        }
    }

    @Override
    public String getUrl() {
        return "ks://googlesso";
    }

    @Override
    public final void onConnected(Bundle bundle) {
        new StringBuilder("onConnected:").append(bundle);
        Log.info();
        try {
            // Cleared first, so a later connection failure is reported rather than resolved.
            this.shouldResolve = false;
            // The load result is only logged in onResult. Person fields are only logged too.
            com.google.android.gms.plus.Plus.PeopleApi.loadConnected(this.client).setResultCallback(this);
            if (com.google.android.gms.plus.Plus.PeopleApi.getCurrentPerson(this.client) != null) {
                Person person = com.google.android.gms.plus.Plus.PeopleApi.getCurrentPerson(this.client);
                new StringBuilder("displayName:").append(person.getDisplayName());
                Log.debug();
                new StringBuilder("personPhoto:").append(person.getImage().getUrl());
                Log.debug();
                new StringBuilder("personGooglePlusProfile:").append(person.getUrl());
                Log.debug();
            }
            // Runs whether or not a current person was found. The person is used only for logging.
            loginWithAccount();
        } catch (Exception e) {
            e.printStackTrace();
            Log.error();
            onLoginFailed(new SSOLoginFailedException("Google Play services Connect failed"));
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        new StringBuilder("onConnectionFailed:").append(connectionResult);
        Log.info();
        // The failure message is the error code, or "Unknown ConnectionResult" when the result is
        // null.
        if (this.resolvingError || !this.shouldResolve) {
            // Example: after a declined resolution, shouldResolve is false, so this branch fails
            // with the error code. The same happens for any failure while a resolution is already
            // pending.
            onLoginFailed(new SSOLoginFailedException(
                    connectionResult != null ? "" + connectionResult.getErrorCode() : "Unknown ConnectionResult"));
        } else if (connectionResult.hasResolution()) {
            try {
                // resolvingError is set only after the resolution screen has started. If it cannot
                // start, the client simply tries to connect again.
                connectionResult.startResolutionForResult(this, 0);
                this.resolvingError = true;
            } catch (IntentSender.SendIntentException e) {
                Log.error();
                this.resolvingError = false;
                this.client.connect();
            }
        } else {
            onLoginFailed(new SSOLoginFailedException("" + connectionResult.getErrorCode()));
        }
    }

    /**
     * Each call runs a fresh LoginTask, from onConnected or after an accepted consent screen.
     */
    private void loginWithAccount() {
        new LoginTask(this).execute(new Void[0]);
    }

    /**
     * Shared end for connection errors, exceptions in onConnected and LoginTask failures.
     */
    final void onLoginFailed(Throwable tr) {
        ToastUtil.alertInPendingActivity(null, R.string.g5, getString(R.string.k7));
        setResult(RESULT_CANCELED, new Intent().putExtra("exception", tr));
        finish();
    }
}
