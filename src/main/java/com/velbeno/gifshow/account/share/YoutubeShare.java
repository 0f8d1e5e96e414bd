/*
 * Takes videos only: it implements VideoShareable and none of the link or photo interfaces.
 * getPlatformName gives the key "youtube", getThumbnailUrl gives a display label, and getTitle
 * gives the package name. isImageOnly asks NetworkUtils whether that package is installed. The
 * shared file goes through SharePlatforms.shareMediaByIntent, together with the listener.
 */
package com.velbeno.gifshow.account.share;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.shareable.VideoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.utils.NetworkUtils;

/**
 * Shares to the YouTube app ("com.google.android.youtube") through its ACTION_SEND screen; offered only where it is
 * installed.
 */
public final class YoutubeShare extends SharePlatform implements VideoShareable {
    public YoutubeShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getPlatformName() {
        return "youtube";
    }

    @Override
    public final String getShareUrl() {
        return "youtube";
    }

    @Override
    public final String getThumbnailUrl() {
        return "YouTube";
    }

    @Override
    public final String getTitle() {
        return "com.google.android.youtube";
    }

    @Override
    public final boolean isImageOnly() {
        // Checked on every call, so the answer follows the app being installed or removed.
        return NetworkUtils.isAppInstalled(this.activity, "com.google.android.youtube");
    }

    @Override
    public final void shareMedia(PhotoShareParams params, ShareListener listener) {
        // The parameter type is PhotoShareParams because VideoShareable declares shareMedia that
        // way; the file in params.imageFile is the video.
        SharePlatforms.shareMediaByIntent(this.activity, this, params, listener);
    }
}
