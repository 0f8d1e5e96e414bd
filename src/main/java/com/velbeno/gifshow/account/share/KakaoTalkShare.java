/*
 * Shares text and links to com.kakao.talk with ACTION_SEND intents, which are started through
 * SharePlatforms.startShareIntent with the caller's listener. shareText builds its own plain-text
 * intent from the joined strings. shareLink reuses the generic share intent built by
 * SharePlatforms.
 */
package com.velbeno.gifshow.account.share;

import android.content.Intent;
import android.text.TextUtils;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.account.shareable.TextShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.utils.NetworkUtils;

public final class KakaoTalkShare extends SharePlatform implements TextShareable, LinkShareable {
    public KakaoTalkShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getTitle() {
        return "com.kakao.talk";
    }

    /**
     * True when com.kakao.talk is installed.
     */
    @Override
    public final boolean isImageOnly() {
        return NetworkUtils.isAppInstalled(this.activity, "com.kakao.talk");
    }

    @Override
    public final String getPlatformName() {
        return "kakaotalk";
    }

    @Override
    public final String getThumbnailUrl() {
        return "KakaoTalk";
    }

    @Override
    public final String getShareUrl() {
        return "kakaotalk";
    }

    @Override
    public final void shareText(String title, String userName, String text, String url, ShareListener shareListener) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // Joins the non-empty values of userName, text and url with newlines and drops the trailing
        // newline. For example, "ann", "hi" and "" give "ann\nhi". All-empty input sends an empty
        // text.
        String message = "";
        if (!TextUtils.isEmpty(userName)) {
            message = message + userName + "\n";
        }
        if (!TextUtils.isEmpty(text)) {
            message = message + text + "\n";
        }
        if (!TextUtils.isEmpty(url)) {
            message = message + url + "\n";
        }
        String substring = (TextUtils.isEmpty(message) ? message : message.substring(0, message.length() - 1));
        intent.putExtra("android.intent.extra.TEXT", !TextUtils.isEmpty(substring) ? substring : message);
        // The package is set after the extras; the title argument is not used anywhere in this
        // method.
        intent.setPackage("com.kakao.talk");
        SharePlatforms.startShareIntent(intent, this, this.activity, shareListener);
    }

    @Override
    public final void shareLink(ShareParams params, ShareListener shareListener) {
        Intent createShareIntent = SharePlatforms.createShareIntent(this, this.activity, params);
        // Any subject extra on the generic intent is removed before launch, so the app gets the
        // intent without one.
        createShareIntent.removeExtra("android.intent.extra.SUBJECT");
        SharePlatforms.startShareIntent(createShareIntent, this, this.activity, shareListener);
    }
}
