/*
 * Login callback for a Facebook platform that opens the friends list for the stored source after
 * the login flow returns, ignoring the result code and intent.
 */
package com.velbeno.gifshow.search.recommend;

import android.content.Intent;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.share.login.FacebookPlatform;
import com.velbeno.gifshow.activity.ActivityResultCallback;
import com.velbeno.gifshow.activity.PlatformFriendsActivity;
import com.velbeno.gifshow.model.response.StartupResponse;

final class FriendsLoginCallback implements ActivityResultCallback {
    final FacebookPlatform loginHelper;
    final StartupResponse.FriendSource source;

    FriendsLoginCallback(FacebookPlatform loginHelper, StartupResponse.FriendSource source) {
        this.loginHelper = loginHelper;
        this.source = source;
    }

    @Override
    public final void onResult(int resultCode, Intent intent) {
        // Both a login and the friends permission are required, so if either is still missing
        // after the flow, nothing is opened.
        if (this.loginHelper.isLogined() && this.loginHelper.hasFriendsPermission()) {
            PlatformFriendsActivity.launch(GifshowApplication.getCurrentActivity(), this.source);
        }
    }
}
