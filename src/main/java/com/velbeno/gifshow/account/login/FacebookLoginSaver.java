package com.velbeno.gifshow.account.login;

import android.content.Context;

import com.velbeno.gifshow.share.login.FacebookPlatform;

/**
 * The Facebook sign-in the login screen offers: FacebookSSOActivity gets the token and saves it
 * here, in FacebookPlatform's store.
 */
public class FacebookLoginSaver extends FacebookPlatform {
    public FacebookLoginSaver(Context context) {
        super(context);
    }
}
