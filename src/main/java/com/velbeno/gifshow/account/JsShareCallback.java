/*
 * Re-runs the web-bridge share flow after a login screen returns. JsShareHelper.shareToJsPlatforms
 * registers an instance when there is no login token, and onActivityResult passes the stored
 * arguments back to that same method.
 */
package com.velbeno.gifshow.account;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

import java.util.ArrayList;

final class JsShareCallback implements GifshowActivity.ActivityResultListener {
    private final SharePlatform.ShareListener callback;
    private final GifshowActivity activity;
    private final String url;
    private final String photoId;
    private final String userId;
    private final ArrayList platforms;
    private final String title;
    private final String description;

    /**
     * Holds every argument of the original share call so the retry shows the same dialog.
     * profileUserId is stored as userId and passed back in that same slot.
     */
    JsShareCallback(GifshowActivity activity, String title, String description, String url, String profileUserId, String photoId, ArrayList platforms, SharePlatform.ShareListener callback) {
        this.activity = activity;
        this.title = title;
        this.description = description;
        this.url = url;
        this.userId = profileUserId;
        this.photoId = photoId;
        this.platforms = platforms;
        this.callback = callback;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        GifshowActivity activity = this.activity;
        String title = this.title;
        String description = this.description;
        String url = this.url;
        String userId = this.userId;
        String photoId = this.photoId;
        ArrayList platforms = this.platforms;
        SharePlatform.ShareListener callback = this.callback;
        // Only request code 513 with RESULT_OK resumes the share. A cancelled or failed login ends
        // here, and callback receives no success, error or cancel event.
        if (requestCode == 513 && resultCode == Activity.RESULT_OK) {
            JsShareHelper.shareToJsPlatforms(activity, title, description, url, userId, photoId, platforms, callback);
        }
    }
}
