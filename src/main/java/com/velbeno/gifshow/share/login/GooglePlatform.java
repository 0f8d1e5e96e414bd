/*
 * Keeps a Google login as a token and a user id in the shared preferences from LoginPlatform,
 * while GoogleSSOActivity does the sign-in itself. A stored token on its own counts as logged in,
 * with no expiry check. Availability depends only on Play services.
 */
package com.velbeno.gifshow.share.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.android.gms.common.GoogleApiAvailability;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.login.GoogleSSOActivity;

public class GooglePlatform extends LoginPlatform {
    private static final String GOOGLE_TOKEN = "google_token";
    private static final String GOOGLE_USER_ID = "google_id";

    public GooglePlatform(Context context) {
        super(context);
    }

    @Override
    public void login(Context context, ActivityResultCallback callback) {
        // Through a GifshowActivity (the login screen is one) the result reaches the callback under request code 520; any other
        // context just starts the activity and the callback is never invoked.
        Intent intent = new Intent(context, GoogleSSOActivity.class);
        if (context instanceof GifshowActivity) {
            ((GifshowActivity) context).startActivityForCallback(intent, 520, callback);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    public void logout() {
        SharedPreferences.Editor editor = this.mPrefs.edit();
        editor.remove(GOOGLE_TOKEN);
        editor.remove(GOOGLE_USER_ID);
        editor.commit();
    }

    @Override
    public boolean isLogined() {
        // No expiry is stored, so a token counts as valid here until logout removes it.
        return this.mPrefs.getString(GOOGLE_TOKEN, null) != null;
    }

    @Override
    public boolean isAvailable() {
        boolean available = false;
        try {
            // Available only when Play services answer SUCCESS (0); an exception counts as unavailable.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(App.getInstance()) == 0) {
                available = true;
            }
        } catch (Exception e) {
        }
        return available;
    }

    @Override
    public String getToken() {
        return this.mPrefs.getString(GOOGLE_TOKEN, null);
    }

    @Override
    public String getOpenId() {
        // Returns an empty string, not null, when no id is stored, the same as FacebookPlatform.
        return this.mPrefs.getString(GOOGLE_USER_ID, "");
    }

    @Override
    public String getName() {
        return "google";
    }

    @Override
    public String getDisplayName(Resources res) {
        return "Google";
    }

    public void save(String accessToken, String permission, String userId) {
        SharedPreferences.Editor editor = this.mPrefs.edit();
        editor.putString(GOOGLE_TOKEN, accessToken);
        editor.putString(GOOGLE_USER_ID, userId);
        // Both keys go in one commit, so this call never leaves a token stored without its id.
        editor.commit();
    }
}
