/*
 * Keeps the LINE sign-in as three entries in the inherited mPrefs: the token, its expiry and the
 * mid. login() opens LineSSOActivity, and saveToken writes all three entries in one edit.
 * isLogined, getToken and getOpenId read them back, and logout removes all three together.
 */
package com.velbeno.gifshow.account.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.share.login.LoginPlatform;

/**
 * The LINE sign-in: LineSSOActivity gets the token and saves it here, with its expiry and the
 * user's mid, in the login preferences.
 */
public class LineLoginSaver extends LoginPlatform {
    private static final String LINE_EXPIRES = "line_expires";
    private static final String LINE_TOKEN = "line_token";
    private static final String LINE_MID = "line_mid";

    public LineLoginSaver(Context context) {
        super(context);
    }

    /**
     * The context must be a GifshowActivity, or the cast throws; the callback is registered under
     * request code 0.
     */
    @Override
    public void login(Context context, ActivityResultCallback callback) {
        ((GifshowActivity) context).startActivityForCallback(new Intent(context, LineSSOActivity.class), 0, callback);
    }

    public void saveToken(String accessToken, long expire, String mid) {
        SharedPreferences.Editor editor = this.mPrefs.edit();
        editor.putString(LINE_TOKEN, accessToken);
        // isLogined compares this value with System.currentTimeMillis(), so it is an absolute time
        // in milliseconds, not a duration.
        editor.putLong(LINE_EXPIRES, expire);
        editor.putString(LINE_MID, mid);
        editor.apply();
    }

    @Override
    public void logout() {
        this.mPrefs.edit().remove(LINE_TOKEN).remove(LINE_EXPIRES).remove(LINE_MID).apply();
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isLogined() {
        // A token alone is not enough. With no expiry saved, the default 0 is never later than
        // now, so the user counts as logged out; an expiry one second in the past also gives
        // false.
        return getToken() != null && this.mPrefs.getLong(LINE_EXPIRES, 0) > System.currentTimeMillis();
    }

    @Override
    public String getToken() {
        return this.mPrefs.getString(LINE_TOKEN, null);
    }

    @Override
    public String getOpenId() {
        // Gives an empty string, not null, when no mid was saved.
        return this.mPrefs.getString(LINE_MID, "");
    }

    @Override
    public String getName() {
        return "line";
    }

    @Override
    public String getDisplayName(Resources res) {
        return res.getString(R.string.l1);
    }
}
