package com.velbeno.gifshow.account.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.login.LoginPhoneActivity;
import com.velbeno.gifshow.share.login.LoginPlatform;

/**
 * Sign-in by phone number and password. It holds no platform token: the phone screen signs the
 * user in itself and answers the login screen under request code 2, which then finishes the login.
 */
public class PhoneLoginSaver extends LoginPlatform {
    public PhoneLoginSaver(Context context) {
        super(context);
    }

    @Override
    public void login(Context context, ActivityResultCallback activityResultCallback) {
        ((Activity) context).startActivityForResult(new Intent(context, LoginPhoneActivity.class), 2);
    }

    @Override
    public void logout() {
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public String getToken() {
        return "";
    }

    @Override
    public String getOpenId() {
        return "";
    }

    @Override
    public String getName() {
        return "phone";
    }

    @Override
    public String getDisplayName(Resources resources) {
        return "Phone";
    }
}
