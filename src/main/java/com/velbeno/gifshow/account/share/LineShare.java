/*
 * getPlatformName gives the key "line", getThumbnailUrl gives a display label, and getTitle gives
 * the package name. isImageOnly asks NetworkUtils whether that package is installed. Photos and
 * videos go through SharePlatforms.shareMediaByIntent. Links are turned into an intent by
 * createShareIntent and started with startShareIntent, and each path passes the listener along.
 */
package com.velbeno.gifshow.account.share;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.account.shareable.VideoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.utils.NetworkUtils;

/**
 * Shares to the LINE app ("jp.naver.line.android") through its ACTION_SEND screen; offered only where it is
 * installed.
 */
public final class LineShare extends SharePlatform implements PhotoShareable, VideoShareable, LinkShareable {
    public LineShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getPlatformName() {
        return "line";
    }

    @Override
    public final String getShareUrl() {
        return "line";
    }

    @Override
    public final String getThumbnailUrl() {
        return "LINE";
    }

    @Override
    public final String getTitle() {
        return "jp.naver.line.android";
    }

    @Override
    public final boolean isImageOnly() {
        // Checked on every call, so installing or removing the app counts the next time the
        // platform is asked.
        return NetworkUtils.isAppInstalled(this.activity, "jp.naver.line.android");
    }

    @Override
    public final void shareMedia(PhotoShareParams params, ShareListener listener) {
        // This one method serves both PhotoShareable and VideoShareable, whose shareMedia
        // signatures match.
        SharePlatforms.shareMediaByIntent(this.activity, this, params, listener);
    }

    @Override
    public final void shareLink(ShareParams params, ShareListener listener) {
        // createShareIntent builds the intent from this platform and the params, and
        // startShareIntent then starts it and gets the listener.
        SharePlatforms.startShareIntent(SharePlatforms.createShareIntent(this, this.activity, params), this, this.activity, listener);
    }
}
