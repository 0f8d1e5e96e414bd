package com.velbeno.gifshow.account.login;

import android.content.Context;

import com.velbeno.gifshow.share.login.GooglePlatform;

/**
 * The platform of the first-launch ("focus") login that NewHomeActivity starts: Google sign-in,
 * the account the app's store channel comes with.
 */
public class DefaultLoginPlatform extends GooglePlatform {
    public DefaultLoginPlatform(Context context) {
        super(context);
    }
}
