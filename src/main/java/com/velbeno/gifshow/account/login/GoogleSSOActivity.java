/*
 * Signs in with Google through a GoogleApiClient that uses the Plus API and its scopes, then
 * fetches an OAuth token and stores it with GoogleLoginSaver. onCreate builds the client and
 * schedules a ConnectTask, which connects 500 ms later on the UI thread. A successful connection
 * leads to onConnected and then requestAccountPermission. When GET_ACCOUNTS is granted,
 * TokenFetchTask reads the account name, id and token in the background, saves them and finishes
 * with RESULT_OK. A connection failure may open a resolution screen with request code 0, and a
 * recoverable token error opens a consent screen with request code 1. Both come back through
 * onActivityResult, which reconnects or asks for the permission again. canResolveErrors and
 * resolutionInProgress decide whether a failure gets a resolution attempt or ends the login.
 */
package com.velbeno.gifshow.account.login;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.login.SSOCancelException;
import com.velbeno.gifshow.activity.login.SSOLoginFailedException;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.PermissionUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.Log;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.Timer;
import java.util.TimerTask;

public class GoogleSSOActivity extends GifshowActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, ResultCallback {
    /**
     * Shared by the connect task, the callbacks and the background token fetch; it is disconnected
     * in onStop.
     */
    GoogleApiClient apiClient;
    /**
     * True at construction and before each ConnectTask connect. It is cleared once connected, or
     * when the user does not accept a resolution, and after that any connection failure ends the
     * login.
     */
    boolean canResolveErrors;
    /**
     * True only between starting a resolution screen and receiving its request-code-0 result, or
     * until sending that screen fails.
     */
    private boolean resolutionInProgress;
    private com.tbruyelle.rxpermissions2.RxPermissions rxPermissions;
    private Timer connectTimer;
    GoogleLoginSaver tokenSaver;

    /**
     * Marks a GET_ACCOUNTS denial, so onLoginError shows the permission-denied message instead of
     * the generic one.
     */
    public static class PermissionException extends Exception {
        public PermissionException(String message) {
            super(message);
        }
    }

    final class ConnectTask extends TimerTask {
        ConnectTask() {
        }

        @Override
        public final void run() {
            // Cancelling stops the timer's thread; the task was scheduled only once, so nothing
            // more is lost.
            GoogleSSOActivity.this.connectTimer.cancel();
            GoogleSSOActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // Drops an existing connection before connecting again.
                    if (GoogleSSOActivity.this.apiClient.isConnected()) {
                        Plus.AccountApi.clearDefaultAccount(GoogleSSOActivity.this.apiClient);
                        GoogleSSOActivity.this.apiClient.disconnect();
                    }
                    GoogleSSOActivity.this.canResolveErrors = true;
                    // The outcome arrives in onConnected or in onConnectionFailed.
                    GoogleSSOActivity.this.apiClient.connect();
                }
            });
        }
    }

    final class TokenFetchTask extends AlertDialogBuilder.ActivityAsyncTask {
        TokenFetchTask(GifshowActivity activity) {
            super(activity);
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return fetchToken();
        }

        /**
         * Returns true when the token is saved or a consent screen is started. It returns false
         * after an error, and also when the account name is empty, in which case nothing is saved
         * and no result is set here.
         */
        private Boolean fetchToken() {
            Log.v("SSOGoogle", "getToken InBackground");
            try {
                String accountName = Plus.AccountApi.getAccountName(GoogleSSOActivity.this.apiClient);
                if (!TextUtils.isEmpty(accountName)) {
                    String accountId = GoogleAuthUtil.getAccountId(GoogleSSOActivity.this.getApplicationContext(), accountName);
                    try {
                        // getToken blocks on the network, which is why it runs inside the
                        // background task.
                        String token = GoogleAuthUtil.getToken(GoogleSSOActivity.this.getApplicationContext(), accountName, "oauth2:https://www.googleapis.com/auth/plus.login");
                        Log.i("SSOGoogle", String.format("account:%s, id:%s", new Object[]{accountName, accountId}));
                        GoogleSSOActivity googleSSOActivity = GoogleSSOActivity.this;
                        Log.v("SSOGoogle", String.format("name=%s, id=%s", new Object[]{accountName, accountId}));
                        // The name slot is passed null, and only the token and account id are
                        // stored.
                        googleSSOActivity.tokenSaver.save(token, null, accountId);
                        googleSSOActivity.setResult(Activity.RESULT_OK);
                        googleSSOActivity.finish();
                        return Boolean.valueOf(true);
                    } catch (UserRecoverableAuthException e) {
                        // Request code 1 is handled in onActivityResult. If the user accepts,
                        // the permission request and token fetch run again.
                        GoogleSSOActivity.this.startActivityForResult(e.getIntent(), 1);
                        return Boolean.valueOf(true);
                    }
                }
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                Log.e("SSOGoogle", "onConnected", e);
                GoogleSSOActivity.this.onLoginError(e);
            }
            return Boolean.valueOf(false);
        }

        @Override
        public final void onCancelled() {
            super.onCancelled();
            ToastUtil.infoInPendingActivity(null, R.string.cancel, new Object[0]);
            GoogleSSOActivity.this.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
            GoogleSSOActivity.this.finish();
        }
    }

    public GoogleSSOActivity() {
        this.resolutionInProgress = false;
        this.canResolveErrors = true;
    }

    @Override
    public final void onResult(Result result) {
        // The result comes from loadConnected in onConnected; it is only logged and then released.
        Log.v("SSOGoogle", "onResult:" + ((com.google.android.gms.plus.People.LoadPeopleResult) result));
        ((com.google.android.gms.plus.People.LoadPeopleResult) result).release();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tokenSaver = new GoogleLoginSaver(this);
        this.apiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this).addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this).addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN).addScope(new Scope("https://www.googleapis.com/auth/youtube.upload")).addScope(new Scope("https://www.googleapis.com/auth/youtube")).build();
        this.connectTimer = new Timer();
        this.connectTimer.schedule(new ConnectTask(), 500);
        this.rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Nothing reconnects in onStart; connection happens only through ConnectTask and
        // onActivityResult.
        this.apiClient.disconnect();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.v("SSOGoogle", "onActivityResult:" + requestCode + ":" + resultCode + ":" + data);
        // Request code 0 is the connection resolution screen. Declining it clears
        // canResolveErrors, so if the reconnect below fails again the login ends instead of
        // opening the screen once more.
        if (requestCode == 0) {
            if (resultCode != Activity.RESULT_OK) {
                this.canResolveErrors = false;
            }
            this.resolutionInProgress = false;
            this.apiClient.connect();
        } else if (requestCode == 1) {
            if (resultCode != Activity.RESULT_OK) {
                setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
                finish();
            } else if (this.apiClient.isConnected()) {
                requestAccountPermission();
            } else {
                this.apiClient.connect();
            }
        }
    }

    @Override
    public final String getUrl() {
        return "ks://googlesso";
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        Log.v("SSOGoogle", "onConnected:" + connectionHint);
        try {
            // Once connected, any later connection failure ends the login without a resolution
            // attempt.
            this.canResolveErrors = false;
            Plus.PeopleApi.loadConnected(this.apiClient).setResultCallback(this);
            if (Plus.PeopleApi.getCurrentPerson(this.apiClient) != null) {
                com.google.android.gms.plus.model.people.Person person = Plus.PeopleApi.getCurrentPerson(this.apiClient);
                Log.i("SSOGoogle", "displayName:" + person.getDisplayName());
                Log.i("SSOGoogle", "personPhoto:" + person.getImage().getUrl());
                Log.i("SSOGoogle", "personGooglePlusProfile:" + person.getUrl());
            }
            // Posts the permission request to the UI thread.
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    GoogleSSOActivity.this.requestAccountPermission();
                }
            });
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Log.e("SSOGoogle", "onConnected", e);
            // Whatever the cause, the caller gets a generic Play services failure message.
            onLoginError(new SSOLoginFailedException("Google Play services Connect failed"));
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
    }

    @Override
    public final void onConnectionFailed(ConnectionResult result) {
        Log.v("SSOGoogle", "onConnectionFailed:" + result);
        // Trace: on the first failure with a resolution, both flags allow starting the screen; a
        // failure while that screen is out, or after canResolveErrors has been cleared, ends the
        // login with the error code.
        if (this.resolutionInProgress || !this.canResolveErrors) {
            onLoginError(new SSOLoginFailedException(result != null ? "" + result.getErrorCode() : "Unknown ConnectionResult"));
        } else if (result.hasResolution()) {
            try {
                if (result.hasResolution()) {
                    // Opens the resolution screen with request code 0; its result is handled in
                    // onActivityResult.
                    startIntentSenderForResult(result.getResolution().getIntentSender(), 0, null, 0, 0, 0);
                }
                this.resolutionInProgress = true;
            } catch (IntentSender.SendIntentException e) {
                Log.e("SSOGoogle", "Could not resolve ConnectionResult.", e);
                // If sending fails, the flag is reset and the client reconnects; canResolveErrors
                // stays true, so the next failure can try a resolution again.
                this.resolutionInProgress = false;
                this.apiClient.connect();
            }
        } else {
            onLoginError(new SSOLoginFailedException("" + result.getErrorCode()));
        }
    }

    private void requestAccountPermission() {
        // The empty error consumer ignores any error from the permission stream, so only a granted
        // or denied Permission moves the login on.
        PermissionUtil.requestPermission(this.rxPermissions, this, "android.permission.GET_ACCOUNTS", false).subscribe(new Consumer() {
            @Override
            public final void accept(Object obj) {
                if (((com.tbruyelle.rxpermissions2.Permission) obj).granted) {
                    // Each grant starts a new task, including the one after approval on the
                    // consent screen.
                    new TokenFetchTask(GoogleSSOActivity.this).execute(new Void[0]);
                } else {
                    onLoginError(new PermissionException("permission cancel"));
                }
            }
        }, Functions.emptyConsumer());
    }

    final void onLoginError(Throwable exception) {
        if (exception instanceof PermissionException) {
            ToastUtil.alertInPendingActivity(null, R.string.login_failed_message, getString(R.string.permission_denied_message));
        } else {
            ToastUtil.alertInPendingActivity(null, R.string.login_failed_message, getString(R.string.try_later));
        }
        // Every failure path returns the exception in the "exception" extra with RESULT_CANCELED.
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", exception));
        finish();
    }
}
