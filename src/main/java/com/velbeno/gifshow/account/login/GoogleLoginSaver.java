package com.velbeno.gifshow.account.login;

import android.content.Context;

import com.velbeno.gifshow.share.login.GooglePlatform;

/**
 * The Google sign-in the login screen offers; GooglePlatform gets and keeps its token.
 */
public class GoogleLoginSaver extends GooglePlatform {
    public GoogleLoginSaver(Context context) {
        super(context);
    }
}
