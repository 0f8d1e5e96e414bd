/*
 * Runs a Facebook login in a short-lived activity and reports the outcome to its caller through
 * setResult before finishing. onCreate initialises the SDK and registers one login callback on a
 * CallbackManager. After 500 ms it logs out and starts a publish-permission login on the UI
 * thread. The SDK's answer comes back through onActivityResult, which passes it to the
 * CallbackManager and so to that callback. On success the token, expiry, name and user id are
 * saved on a FacebookPlatform, with the name taken from the cached Profile or from a Graph "me"
 * request. Failures and cancels end in RESULT_CANCELED with an "exception" extra.
 */
package com.velbeno.gifshow.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.util.Log;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class FacebookSSOActivity extends BaseActivity {
    /**
     * Used by the delayed login after the forced logout. The friends permission is requested
     * separately, as a read permission.
     */
    static final String[] PUBLISH_PERMISSIONS = new String[]{"publish_actions"};
    final static String FRIENDS_PERMISSION = "user_friends";
    private CallbackManager callbackManager;
    /**
     * Set true once a granted token carries user_friends and never set back to false in this
     * class, so onLoginSuccess passes it to the platform.
     */
    boolean friendsPermission;
    private FacebookPlatform platform;
    private AccessTokenTracker tokenTracker;
    /**
     * Fires the delayed login once. onDestroy cancels it, so a task that has not yet run is
     * dropped when the activity goes away.
     */
    private Timer loginTimer;

    /**
     * When context is a BaseActivity, the result is routed to callback under request code 0x202.
     * Any other context starts the activity plainly and gets no result back.
     */
    public static void start(Context context, ActivityResultCallback callback, boolean requireFriendsPermission) {
        Intent intent = new Intent(context, FacebookSSOActivity.class);
        intent.putExtra("require_friends_permission", requireFriendsPermission);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).startActivityForCallback(intent, 0x202, callback);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        platform = new FacebookPlatform(this);

        // Initialised before the CallbackManager and LoginManager are used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = new CallbackManagerImpl();

        // Read once here and captured by the callback, which uses it to decide whether to ask a
        // second time for user_friends.
        final boolean require_friends_permission = getIntent().getBooleanExtra("require_friends_permission", false);

        final LoginManager loginManager = LoginManager.getInstance();

        final CallbackManager callbackManager = this.callbackManager;

        final FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
            @Override
            public final void onSuccess(LoginResult result) {
                Log.debug();

                Profile profile = Profile.getCurrentProfile();
                AccessToken token = result.getAccessToken();

                // Scans every permission the token holds, so the flag is set whether user_friends
                // was granted now or earlier.
                Set<String> permissions = token.getPermissions();
                for (String permission : permissions) {
                    new StringBuilder("allow permission ").append(permission);
                    Log.debug();
                    if (permission.equals(FRIENDS_PERMISSION)) {
                        friendsPermission = true;
                    }
                }

                // Example: the flag is required and user_friends is not granted. If the user has
                // just declined it, the login fails. Otherwise a read-permission login for it
                // starts, and this callback runs again with that result.
                if (!friendsPermission && require_friends_permission) {
                    if (result.getRecentlyDeniedPermissions().contains(FRIENDS_PERMISSION)) {
                        onLoginFailed(new FacebookException("Permission declined: " + FRIENDS_PERMISSION));
                        return;
                    }
                    LoginManager.getInstance().logInWithReadPermissions(FacebookSSOActivity.this, Arrays.asList(FRIENDS_PERMISSION));
                    return;
                }
                // A cached profile name is used when present. Its token, expiry in epoch
                // milliseconds, name and the token's user id are passed.
                if (profile != null && !StringUtils.isEmpty(profile.getName())) {
                    onLoginSuccess(token.getToken(), token.getExpires().getTime(), profile.getName(), token.getUserId());
                } else {
                    // no usable profile yet, ask the graph api for the user's name
                    final AccessToken token1 = result.getAccessToken();
                    Log.debug();
                    // The token is held in a final local so the anonymous Graph callback can use
                    // it. The request runs asynchronously, and the activity stays open until
                    // onCompleted calls onLoginSuccess or onLoginFailed.
                    GraphRequest.newMeRequest(token1, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public final void onCompleted(JSONObject me, GraphResponse response) {
                            try {
                                // Only a non-null body with no error and HTTP 200 counts as
                                // success. Any other response is reported as a failure.
                                if (me != null && response.getError() == null && response.getConnection().getResponseCode() == 200) {
                                    onLoginSuccess(token1.getToken(), token1.getExpires().getTime(), me.getString("name"),
                                            token1.getUserId());
                                } else {
                                    // The error is turned into text, so a null error, for example
                                    // from a null body, gives the message "null".
                                    onLoginFailed(new FacebookException(String.valueOf(response.getError())));
                                }
                            } catch (Exception e2) {
                                // A missing "name" field or any exception while reading the
                                // response code ends up here as a login failure.
                                Log.error();
                                onLoginFailed(e2);
                            }
                        }
                    }).executeAsync();
                }
            }

            @Override
            public final void onCancel() {
                Log.debug();

                // A cancel shows an info toast and returns SSOCancelException under "exception",
                // so the caller can tell it apart from onLoginFailed, which passes the actual
                // cause.
                ToastUtil.infoInPendingActivity(null, R.string.dr, new Object[0]);

                setResult(RESULT_CANCELED,
                        new Intent().putExtra("exception", new SSOCancelException()));
                finish();
            }

            @Override
            public final void onError(FacebookException ex) {
                Log.error();
                onLoginFailed(ex);
            }
        };

        // The login callback is registered under the Login request code, so results forwarded in
        // onActivityResult reach it.
        loginManager.registerCallback(callbackManager, callback);

        // Only logs token changes. onDestroy stops it if it is still tracking.
        tokenTracker = new AccessTokenTracker() {
            @Override
            protected final void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                Log.debug();
            }
        };

        this.loginTimer = new Timer();
        // TimerTask runs on the timer's own thread, so the logout and login are posted to the UI
        // thread.
        this.loginTimer.schedule(new TimerTask() {
            @Override
            public final void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // log out, then ask for the publish permissions
                            LoginManager.getInstance().logOut();
                            List<String> permissions = Arrays.asList(PUBLISH_PERMISSIONS);
                            // The SDK rejects a read permission in a publish request with a
                            // FacebookException, and the catch below ends the activity through
                            // onLoginFailed.
                            LoginManager.getInstance().logInWithPublishPermissions(FacebookSSOActivity.this, permissions);
                        } catch (Exception e) {
                            Log.error();
                            onLoginFailed(e);
                        }
                    }
                });
            }
        }, 500L);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with activateApp in onResume, so app-event sessions cover only the time this
        // screen is in front.
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the registered login callback would never receive the SDK's
        // result.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.loginTimer != null) {
            // Drops the delayed login if the activity is destroyed within the 500 ms delay.
            this.loginTimer.cancel();
        }
        // The tracker is stopped only while it is tracking.
        if (tokenTracker.isTracking()) {
            tokenTracker.stopTracking();
        }
    }

    @Override
    public String getUrl() {
        return "ks://fbsso";
    }

    /**
     * Example: expirationTime is token.getExpires().getTime(), in epoch milliseconds. The friends
     * flag is stored with the saved credentials, then RESULT_OK is returned with no data Intent.
     */
    final void onLoginSuccess(String accessToken, long expirationTime, String name, String id) {
        String.format("token:%s, expires:%d, name=%s, id=%s", accessToken, expirationTime, name, id);
        Log.debug();

        // save and use them
        platform.save(accessToken, expirationTime, name, id);
        platform.setFriendsPermission(friendsPermission);

        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shared end for Graph errors, SDK errors, a declined friends permission and exceptions in the
     * delayed login: an alert toast, RESULT_CANCELED, and the throwable under "exception".
     */
    final void onLoginFailed(Throwable tr) {
        ToastUtil.alertInPendingActivity(null, R.string.g5, getString(R.string.k7));
        setResult(RESULT_CANCELED, new Intent().putExtra("exception", tr));
        finish();
    }
}
