package com.velbeno.gifshow.account.login;

import android.content.Context;

import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * A login platform that can be bound to the account to find friends there: isBound once its
 * login holds the friends permission.
 */
public interface BindableLoginPlatform {
    /**
     * Logs in, asking for the friends permission when needFriendsPermission; the callback hears
     * onComplete when the login ended well, onResult otherwise.
     */
    void login(Context context, GifshowActivity.ActivityCallback callback, boolean needFriendsPermission);

    boolean isBound();
}
