/*
 * Used as the callback of a platform login. When the login flow reports back, it opens the friends
 * list for the stored source only if the platform now says it is logged in, and it ignores the
 * result code and intent.
 */
package com.velbeno.gifshow.search.recommend;

import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.PlatformFriendsActivity;
import com.velbeno.gifshow.model.response.StartupResponse;

final class FriendsBindCallback implements ActivityResultCallback {
    final LoginPlatform loginPlatform;
    final StartupResponse.FriendSource source;

    FriendsBindCallback(LoginPlatform loginPlatform, StartupResponse.FriendSource source) {
        this.loginPlatform = loginPlatform;
        this.source = source;
    }

    @Override
    public final void onResult(int resultCode, Intent intent) {
        // A cancelled or failed login leaves the user on the current screen, because nothing is
        // opened.
        if (this.loginPlatform.isLogined()) {
            PlatformFriendsActivity.launch(GifshowApplication.getCurrentActivity(), this.source);
        }
    }
}
