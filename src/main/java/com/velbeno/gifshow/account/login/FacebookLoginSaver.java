package com.velbeno.gifshow.account.login;

import android.content.Context;

import com.velbeno.gifshow.share.login.FacebookPlatform;

/**
 * The Facebook sign-in the login screen offers; FacebookPlatform gets and keeps its token.
 */
public class FacebookLoginSaver extends FacebookPlatform {
    public FacebookLoginSaver(Context context) {
        super(context);
    }
}
