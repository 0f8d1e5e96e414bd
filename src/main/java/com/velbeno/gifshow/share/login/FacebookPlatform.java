/*
 * Keeps a Facebook login in the shared preferences that LoginPlatform opens: save writes the
 * token, expiry and user id, isLogined reads the token and expiry back, and logout clears them
 * along with the friends-permission flag. The sign-in itself runs in FacebookSSOActivity. The
 * three login overloads all end in the one that starts that activity, and each adapts the caller's
 * callback on the way. isBound combines the stored login with the flag that setFriendsPermission
 * writes, so a caller needs both a live token and that flag.
 */
package com.velbeno.gifshow.share.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.facebook.FacebookSdk;
import com.facebook.internal.NativeProtocol;
import com.facebook.login.LoginManager;
import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.account.login.BindableLoginPlatform;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.account.login.FacebookSSOActivity;
import com.velbeno.utility.util.NetworkUtil2;

public class FacebookPlatform extends LoginPlatform implements BindableLoginPlatform {
    /**
     * The four keys share one preferences file with other platforms; logout removes all four,
     * while save writes only the token, expiry and id.
     */
    private static final String FACEBOOK_EXPIRES = "facebook_expires";
    private static final String FACEBOOK_HAS_FRIENDS_PERMISSION = "facebook_has_friends_permission";
    private static final String FACEBOOK_TOKEN = "facebook_token";
    private static final String FACEBOOK_USER_ID = "facebook_id";

    public FacebookPlatform(Context context) {
        super(context);
    }

    @Override
    public void login(Context context, ActivityResultCallback callback) {
        // A plain login asks for no friends permission.
        login(context, callback, false);
    }

    public void login(Context context, ActivityResultCallback callback, boolean needFriendsPermission) {
        // The lambda drops the request code and passes resultCode and data to the caller's
        // callback unchanged.
        FacebookSSOActivity.start(context, (requestCode, resultCode, data) -> callback.onResult(resultCode, data), needFriendsPermission);
    }

    @Override
    public void login(Context context, final GifshowActivity.ActivityCallback callback, boolean needFriendsPermission) {
        // RESULT_OK ends in onComplete with no data; any other code, cancel included, goes to
        // onResult with the returned intent.
        login(context, (resultCode, data) -> {
            if (resultCode == android.app.Activity.RESULT_OK) {
                callback.onComplete();
            } else {
                callback.onResult(data);
            }
        }, needFriendsPermission);
    }

    /** Bound for friend finding: logged in with the friends permission granted. */
    @Override
    public boolean isBound() {
        return isLogined() && hasFriendsPermission();
    }

    @Override
    public void logout() {
        // A failure in logOut is swallowed so that the stored keys below are still removed.
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
        SharedPreferences.Editor editor = this.mPrefs.edit();
        editor.remove(FACEBOOK_TOKEN);
        editor.remove(FACEBOOK_USER_ID);
        editor.remove(FACEBOOK_EXPIRES);
        editor.remove(FACEBOOK_HAS_FRIENDS_PERMISSION);
        // commit writes synchronously, so a call to isLogined after logout returns reports false.
        editor.commit();
    }

    @Override
    public boolean isLogined() {
        try {
            // A failed initialization is only logged; the answer below comes from the preferences
            // alone.
            FacebookSdk.sdkInitialize(App.getInstance());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The expiry is compared with System.currentTimeMillis, so save must be given an absolute
        // epoch-millisecond time. For example, an expiry of 0 or a missing key yields false even
        // when a token is stored.
        return this.mPrefs.getString(FACEBOOK_TOKEN, null) != null && this.mPrefs.getLong(FACEBOOK_EXPIRES, 0) > System.currentTimeMillis();
    }

    @Override
    public boolean isAvailable() {
        boolean available = false;
        try {
            FacebookSdk.sdkInitialize(App.getInstance());
            // When no native protocol version is available, available only if one of the two named packages is installed;
            // any throwable yields false.
            if (NativeProtocol.getLatestAvailableProtocolVersionForService(20121101) == -1) {
                if (!NetworkUtil2.isAppInstalled(this.mContext, "com.facebook.katana")) {
                    if (!NetworkUtil2.isAppInstalled(this.mContext, "com.facebook.orca")) {
                        // available is still false at this point.
                        return available;
                    }
                }
            }
            available = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return available;
    }

    @Override
    public String getToken() {
        return this.mPrefs.getString(FACEBOOK_TOKEN, null);
    }

    @Override
    public String getOpenId() {
        return this.mPrefs.getString(FACEBOOK_USER_ID, "");
    }

    @Override
    public String getName() {
        return "facebook";
    }

    @Override
    public String getDisplayName(Resources res) {
        return res.getString(R.string.ga);
    }

    public void setFriendsPermission(boolean has) {
        // The flag is stored apart from save, so a new login keeps the previous flag until logout
        // clears it.
        this.mPrefs.edit().putBoolean(FACEBOOK_HAS_FRIENDS_PERMISSION, has).commit();
    }

    public boolean hasFriendsPermission() {
        return this.mPrefs.getBoolean(FACEBOOK_HAS_FRIENDS_PERMISSION, false);
    }

    public void save(String accessToken, long expires, String permission, String userId) {
        SharedPreferences.Editor editor = this.mPrefs.edit();
        editor.putString(FACEBOOK_TOKEN, accessToken);
        editor.putLong(FACEBOOK_EXPIRES, expires);
        editor.putString(FACEBOOK_USER_ID, userId);
        // apply returns before the write reaches disk, but the in-memory preferences, and so
        // isLogined and getToken, see the new values at once.
        editor.apply();
    }
}
