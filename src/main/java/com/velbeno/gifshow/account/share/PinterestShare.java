/*
 * getPlatformName gives the key "pinterest", getThumbnailUrl gives a display label, and getTitle
 * gives the package name. isImageOnly asks NetworkUtils whether that package is installed.
 * Pictures go through SharePlatforms.shareMediaByIntent. Links are turned into an intent by
 * createShareIntent and started with startShareIntent, and the listener is passed along each time.
 */
package com.velbeno.gifshow.account.share;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.utils.NetworkUtils;

/**
 * Shares to the Pinterest app ("com.pinterest") through its ACTION_SEND screen; offered only where it is
 * installed.
 */
public final class PinterestShare extends SharePlatform implements PhotoShareable, LinkShareable {
    public PinterestShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getPlatformName() {
        return "pinterest";
    }

    @Override
    public final String getShareUrl() {
        return "pinterest";
    }

    @Override
    public final String getThumbnailUrl() {
        return "Pinterest";
    }

    @Override
    public final String getTitle() {
        return "com.pinterest";
    }

    @Override
    public final boolean isImageOnly() {
        // Checked on every call, so the answer follows the app being installed or removed.
        return NetworkUtils.isAppInstalled(this.activity, "com.pinterest");
    }

    /**
     * Only pictures come here: the class implements PhotoShareable but not VideoShareable.
     */
    @Override
    public final void shareMedia(PhotoShareParams params, ShareListener listener) {
        SharePlatforms.shareMediaByIntent(this.activity, this, params, listener);
    }

    @Override
    public final void shareLink(ShareParams params, ShareListener listener) {
        SharePlatforms.startShareIntent(SharePlatforms.createShareIntent(this, this.activity, params), this, this.activity, listener);
    }
}
