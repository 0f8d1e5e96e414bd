package com.velbeno.gifshow.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.h;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.CallbackManagerImpl$RequestCodeOffset;
import com.facebook.internal.al;
import com.facebook.login.LoginClient$Request;
import com.facebook.login.e$1;
import com.facebook.y;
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

/**
 * Runs Facebook login and asks for the publish permission, and for the friends permission too when
 * the caller needs it. On success it saves the credentials to FacebookPlatform and returns
 * RESULT_OK. Otherwise it returns RESULT_CANCELED with the cause in the "exception" extra.
 */
public class FacebookSSOActivity extends BaseActivity {
    static final String[] PUBLISH_PERMISSIONS = new String[]{"publish_actions"};
    final static String FRIENDS_PERMISSION = "user_friends";
    private h callbackManager;
    boolean friendsPermission;
    private FacebookPlatform platform;
    private y tokenTracker;

    /**
     * Only a BaseActivity caller gets the result back, through callback with request code 0x202
     * (514). Any other context starts the screen without a result.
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

        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = new CallbackManagerImpl();

        // This is false when the extra is absent, so the friends permission is then not insisted
        // on.
        final boolean require_friends_permission = getIntent().getBooleanExtra("require_friends_permission", false);

        final com.facebook.login.e loginManager = com.facebook.login.e.a();

        final h callbackManager = this.callbackManager;

        final com.facebook.i callback = new com.facebook.i() {
            @Override
            public final void a(Object o) {
                com.facebook.login.h result = (com.facebook.login.h) o;
                Log.debug();

                Profile profile = Profile.a();
                AccessToken token = result.a;

                Set<String> permissions = token.b;
                // friendsPermission is only ever set to true, so once it is granted it stays true
                // for this activity.
                for (String permission : permissions) {
                    new StringBuilder("allow permission ").append(permission);
                    Log.debug();
                    if (permission.equals(FRIENDS_PERMISSION)) {
                        friendsPermission = true;
                    }
                }

                // If the friends permission is required but missing, it is requested again on its
                // own and nothing is saved yet. The outcome comes back through this same callback.
                if (!friendsPermission && require_friends_permission) {
                    com.facebook.login.e.a().a(FacebookSSOActivity.this, Arrays.asList(FRIENDS_PERMISSION));
                    return;
                }
                // A cached profile name is used when present. Its token, expiry in epoch
                // milliseconds, name and token.h are passed as the id.
                if (profile != null && !StringUtils.isEmpty(profile.a)) {
                    onLoginSuccess(token.d_3, token.a.getTime(), profile.a, token.h);
                } else {
                    // no usable profile yet, ask the graph api for the user's name
                    final AccessToken token1 = result.a;
                    Log.debug();
                    GraphRequest.a(token1, new com.facebook.n() {
                        @Override
                        public final void a(JSONObject me, GraphResponse response) {
                            try {
                                // Only a non-null body with no error and HTTP 200 counts as
                                // success. Any other response reports neither success nor failure
                                // here.
                                if (me != null && response.c == null && response.a.getResponseCode() == 200) {
                                    onLoginSuccess(token1.d_3, token1.a.getTime(), me.getString("name"),
                                            token1.h);
                                }
                            } catch (Exception e2) {
                                Log.error();
                                onLoginFailed(e2);
                            }
                        }
                    }).b();
                }
            }

            @Override
            public final void a() {
                Log.debug();

                ToastUtil.infoInPendingActivity(null, R.string.dr, new Object[0]);

                // The SSOCancelException lets the caller tell a user cancel apart from a failure.
                setResult(RESULT_CANCELED,
                        new Intent().putExtra("exception", new SSOCancelException()));
                finish();
            }

            @Override
            public final void a(FacebookException ex) {
                Log.error();
                onLoginFailed(ex);
            }
        };

        // The login callback is stored under the Login request code, so results forwarded in
        // onActivityResult reach it. Any other callback manager type is rejected.
        if (callbackManager instanceof CallbackManagerImpl) {
            int requestCode = CallbackManagerImpl$RequestCodeOffset.Login.toRequestCode();
            e$1 loginCallback = new e$1(loginManager, callback);
            al.a(loginCallback, "callback");
            ((CallbackManagerImpl) callbackManager).a.put(requestCode, loginCallback);
        } else {
            throw new FacebookException("Unexpected CallbackManager, " + "please use the provided Factory.");
        }

        tokenTracker = new y() {
            @Override
            protected final void a() {
                Log.debug();
            }
        };

        // Login starts 500 ms after onCreate. The timer runs on its own thread, so the work is
        // moved back to the UI thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public final void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            // log out, then ask for the publish permissions
                            com.facebook.login.e.a().b();
                            com.facebook.login.e loginManager = com.facebook.login.e.a();
                            List<String> permissions = Arrays.asList(PUBLISH_PERMISSIONS);
                            if (permissions != null) {
                                for (String permission : permissions) {
                                    // Every entry in PUBLISH_PERMISSIONS must pass this publish
                                    // check. A read permission throws, and the catch below ends
                                    // the activity through onLoginFailed.
                                    if (!com.facebook.login.e.a(permission)) {
                                        throw new FacebookException(String.format(
                                                "Cannot pass a read permission (%s) to a request for publish authorization",
                                                permission));
                                    }
                                }
                            }
                            LoginClient$Request request = loginManager.a(permissions);
                            loginManager.a(new com.facebook.login.f(FacebookSSOActivity.this), request);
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
        AppEventsLogger.b(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppEventsLogger.a(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, so the callback registered in onCreate receives the login
        // outcome.
        callbackManager.a(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This undoes the tracker only when its c flag is set, and clears the flag afterwards.
        if (tokenTracker.c) {
            tokenTracker.b.a(tokenTracker.a);
            tokenTracker.c = false;
        }
    }

    @Override
    public String getUrl() {
        return "ks://fbsso";
    }

    /**
     * The credentials and the friends flag are saved before RESULT_OK is set, so the caller finds
     * them stored.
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
     * Shows an alert, then finishes with RESULT_CANCELED and the throwable under "exception".
     */
    final void onLoginFailed(Throwable tr) {
        ToastUtil.alertInPendingActivity(null, R.string.g5, getString(R.string.k7));
        setResult(RESULT_CANCELED, new Intent().putExtra("exception", tr));
        finish();
    }
}
