/*
 * Runs a Facebook login inside an activity and reports the outcome as the activity result.
 * onCreate registers a LoginCallback with the shared LoginManager through a CallbackManagerImpl.
 * After 500 ms, a timer starts a login that asks for publish permissions. The SDK's answer arrives
 * in onActivityResult, which forwards it to the callback manager so that LoginCallback runs. On
 * success, the callback records whether "user_friends" was granted and finds the user's name,
 * either from the current Profile or from a Graph "me" request. onLoginSuccess then stores the
 * token, expiry, name and id through FacebookLoginSaver. friendsPermissionGranted is the state
 * that the callback and onLoginSuccess share.
 */
package com.velbeno.gifshow.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.login.SSOCancelException;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.Log;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import android.app.Activity;

/**
 * Reports back through the activity result: RESULT_OK after the token is saved, and 0
 * (RESULT_CANCELED) with an "exception" extra on cancel or error.
 */
public class FacebookSSOActivity extends GifshowActivity {
    /**
     * The permission list that PublishPermissionTask asks for.
     */
    static final String[] publishPermissions = new String[] { "publish_actions" };
    /**
     * Set to true only when a granted permission equals "user_friends", and never reset, so a
     * grant seen in the first login still counts after the follow-up friends request;
     * onLoginSuccess copies it to the saver.
     */
    boolean friendsPermissionGranted;
    /**
     * Dispatches the activity results forwarded by onActivityResult to the registered
     * LoginCallback; without that forwarding no login outcome would ever arrive.
     */
    private CallbackManager callbackManager;
    private ProfileTracker profileTracker;
    private FacebookLoginSaver tokenSaver;
    /**
     * Runs the one-shot publish login; onDestroy cancels it so the task cannot start a login for
     * an activity that is already gone.
     */
    private Timer publishTimer;

    /**
     * Handles the result of the publish login and of any follow-up "user_friends" login, since
     * both go through the same registered callback.
     */
    final class LoginCallback implements FacebookCallback<LoginResult> {
        /**
         * Taken from the "require_friends_permission" intent extra, which defaults to false.
         */
        final boolean requireFriends;

        LoginCallback(boolean requireFriends) {
            this.requireFriends = requireFriends;
        }

        @Override
        public final void onError(FacebookException exception) {
            Log.e("FacebookSSO", "FacebookCallback onError", exception);
            FacebookSSOActivity.this.onLoginError(exception);
        }

        @Override
        public final void onCancel() {
            Log.i("FacebookSSO", "FacebookCallback onCancel");
            ToastUtil.infoInPendingActivity(null, R.string.cancel, new Object[0]);
            FacebookSSOActivity.this.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", new SSOCancelException()));
            FacebookSSOActivity.this.finish();
        }

        @Override
        public final void onSuccess(LoginResult loginResult) {
            Log.i("FacebookSSO", "FacebookCallback onSuccess");
            // The profile can be null or have an empty name right after login, in which case the
            // name is fetched with a Graph request instead.
            Profile profile = Profile.getCurrentProfile();
            AccessToken accessToken = loginResult.getAccessToken();
            for (String permission : accessToken.getPermissions()) {
                Log.i("FacebookSSO", "allow permission " + permission);
                if (permission.equals("user_friends")) {
                    FacebookSSOActivity.this.friendsPermissionGranted = true;
                }
            }
            // When friends are required but not granted, login is requested again with only
            // "user_friends", unless the user just declined it. The answer comes back into this
            // same callback through onActivityResult.
            if (FacebookSSOActivity.this.friendsPermissionGranted || !this.requireFriends) {
                if (profile != null && !TextUtils.isEmpty(profile.getName())) {
                    // Expiry is passed as milliseconds since the epoch, taken from the token's
                    // Date.
                    FacebookSSOActivity.this.onLoginSuccess(accessToken.getToken(), accessToken.getExpires().getTime(), profile.getName(), accessToken.getUserId());
                    return;
                }
                final FacebookSSOActivity activity = FacebookSSOActivity.this;
                final AccessToken token = accessToken;
                Log.i("FacebookSSO", "fetchUserInfo");
                GraphRequest request = GraphRequest.newMeRequest(token, new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public final void onCompleted(JSONObject object, GraphResponse response) {
                        try {
                            // All three checks must pass, so a non-null object that comes with
                            // HTTP 500 still fails; a null connection throws, and the catch below
                            // turns that into onLoginError as well.
                            if (object != null && response.getError() == null && response.getConnection().getResponseCode() == 200) {
                                // getString throws JSONException when "name" is absent, which the
                                // catch reports as a login error.
                                activity.onLoginSuccess(token.getToken(), token.getExpires().getTime(), object.getString("name"), token.getUserId());
                            } else {
                                activity.onLoginError(new FacebookException("fetchUserInfo failed"));
                            }
                        } catch (Exception e) {
                            Log.e("FacebookSSO", "fetchUserInfo", e);
                            activity.onLoginError(e);
                        }
                    }
                });
                // Runs off the UI thread, and the activity stays open until onCompleted finishes
                // it.
                request.executeAsync();
                return;
            }
            // A user who has just declined the friends permission is not asked again; the login
            // fails instead.
            if (loginResult.getRecentlyDeniedPermissions().contains("user_friends")) {
                FacebookSSOActivity.this.onLoginError(new FacebookException("Permission declined: user_friends"));
                return;
            }
            // Starts a second login for read permission "user_friends" only; its result re-enters
            // onSuccess, where requireFriends is still set.
            LoginManager.getInstance().logInWithReadPermissions(FacebookSSOActivity.this, Arrays.asList(new String[] { "user_friends" }));
        }
    }

    /**
     * A one-shot task that onCreate schedules 500 ms after the activity is created.
     */
    final class PublishPermissionTask extends TimerTask {
        PublishPermissionTask() {
        }

        @Override
        public final void run() {
            // TimerTask runs on the timer's thread, so the LoginManager calls are posted to the UI
            // thread.
            FacebookSSOActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    try {
                        // Clears the current token and profile, so the login that follows starts
                        // without an existing session.
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().logInWithPublishPermissions(FacebookSSOActivity.this, Arrays.asList(FacebookSSOActivity.publishPermissions));
                    } catch (Exception e) {
                        Log.e("FacebookSSO", "logInWithPublishPermissions", e);
                        FacebookSSOActivity.this.onLoginError(e);
                    }
                }
            });
        }
    }

    /**
     * With a GifshowActivity, the launch uses request code 514 and callback receives the result;
     * any other Context uses a plain startActivity, and no result comes back to the caller.
     */
    public static void start(Context context, GifshowActivity.ActivityResultListener callback, boolean requireFriendsPermission) {
        Intent intent = new Intent(context, FacebookSSOActivity.class);
        intent.putExtra("require_friends_permission", requireFriendsPermission);
        if (context instanceof GifshowActivity) {
            ((GifshowActivity) context).startActivityForCallback(intent, 514, callback);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.tokenSaver = new FacebookLoginSaver(this);
        this.callbackManager = new CallbackManagerImpl();
        // Must be read before building LoginCallback, which keeps the value for the whole login.
        boolean requireFriends = getIntent().getBooleanExtra("require_friends_permission", false);
        LoginManager loginManager = LoginManager.getInstance();
        CallbackManager manager = this.callbackManager;
        FacebookCallback<LoginResult> loginCallback = new LoginCallback(requireFriends);
        // Holds for the manager created above; the throw below is taken only when it does not.
        boolean isDefaultManager = manager instanceof CallbackManagerImpl;
        CallbackManagerImpl.RequestCodeOffset requestCodeOffset = CallbackManagerImpl.RequestCodeOffset.Login;
        if (isDefaultManager) {
            // Registers the login callback for the login request code.
            loginManager.registerCallback(manager, loginCallback);
            // Creating the tracker starts tracking profile changes, which are only logged here;
            // onDestroy stops it.
            this.profileTracker = new ProfileTracker() {
                @Override
                protected final void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    Log.i("FacebookSSO", "onCurrentProfileChanged");
                }
            };
            this.publishTimer = new Timer();
            // Fires once after 500 ms.
            this.publishTimer.schedule(new PublishPermissionTask(), 500);
            return;
        }
        throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result to the callback manager, which acts only on the login request codes
        // it knows.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.publishTimer != null) {
            // Cancelling also drops the task if it has not run yet.
            this.publishTimer.cancel();
        }
        ProfileTracker tracker = this.profileTracker;
        // Stops tracking by unregistering the tracker's receiver.
        tracker.stopTracking();
    }

    @Override
    public final String getUrl() {
        return "ks://fbsso";
    }

    final void onLoginSuccess(String token, long expires, String name, String id) {
        Log.i("FacebookSSO", String.format("expires:%d, name=%s, id=%s", new Object[] { Long.valueOf(expires), name, id }));
        // The token is saved before the result is set, so the caller can read it as soon as it
        // sees RESULT_OK.
        this.tokenSaver.save(token, expires, name, id);
        this.tokenSaver.setFriendsPermission(this.friendsPermissionGranted);
        // Carries no data; the token reaches the caller only through FacebookLoginSaver.
        setResult(Activity.RESULT_OK);
        finish();
    }

    final void onLoginError(Throwable exception) {
        // Shows a generic "try later" alert whatever the cause; the exception itself goes back in
        // the result extra.
        ToastUtil.alertInPendingActivity(null, R.string.login_failed_message, getString(R.string.try_later));
        setResult(Activity.RESULT_CANCELED, new Intent().putExtra("exception", exception));
        finish();
    }
}
