/*
 * Holds the arguments of a share that had to wait for login, and replays ShareDispatcher.share
 * with them when the awaited activity result arrives.
 */
package com.velbeno.gifshow.account;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.account.ShareDispatcher.ShareCallback;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.UserInfo;

final class ShareResultListener2 implements GifshowActivity.ActivityResultListener {
    private final GifshowActivity activity;
    private final ShareCallback callback;
    private final String text;
    private final UserInfo user;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        GifshowActivity activity = this.activity;
        UserInfo user = this.user;
        String text = this.text;
        ShareCallback callback = this.callback;
        // Only request 513 with RESULT_OK retries the share. Any other result drops it
        // without logging.
        if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
            // share checks the token again, so if there is still none it starts another login with
            // a new listener.
            ShareDispatcher.share(activity, user, text, callback);
        }
    }

    ShareResultListener2(GifshowActivity activity, UserInfo user, String text, ShareCallback callback) {
        this.activity = activity;
        this.user = user;
        this.text = text;
        this.callback = callback;
    }
}
