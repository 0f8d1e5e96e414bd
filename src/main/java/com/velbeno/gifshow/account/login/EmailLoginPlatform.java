package com.velbeno.gifshow.account.login;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.util.AppPreferences;

/**
 * The e-mail address bound to the logged-in account, as a platform whose friends the server can
 * match: the address is its open id. It has no sign-in of its own; binding happens in the account
 * screens.
 */
public class EmailLoginPlatform extends LoginPlatform {
    public EmailLoginPlatform(Context context) {
        super(context);
    }

    @Override
    public void login(Context context, ActivityResultCallback activityResultCallback) {
    }

    @Override
    public void logout() {
    }

    @Override
    public boolean isAvailable() {
        return isLogined();
    }

    @Override
    public boolean isLogined() {
        return !TextUtils.isEmpty(AppPreferences.getBindEmail());
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getOpenId() {
        return AppPreferences.getBindEmail();
    }

    @Override
    public String getName() {
        return "email";
    }

    @Override
    public String getDisplayName(Resources resources) {
        return "Email";
    }
}
