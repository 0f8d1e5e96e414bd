/*
 * Offers e-mail for links only. shareLink builds a mailto: ACTION_SENDTO intent, which only mail
 * apps answer. params.text becomes the subject, and the text and URL on two lines become the body.
 * The intent and the listener go to SharePlatforms.startShareIntent.
 */
package com.velbeno.gifshow.account.share;

import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Shares a link by e-mail: the mail app the user picks gets the text and link as subject and body.
 */
public final class EmailShare extends SharePlatform implements LinkShareable {
    public EmailShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getPlatformName() {
        return "email";
    }

    @Override
    public final String getShareUrl() {
        return "email";
    }

    @Override
    public final String getThumbnailUrl() {
        return "Email";
    }

    @Override
    public final String getTitle() {
        return "";
    }

    /**
     * Always true here, while the app-backed platforms give whether their app is installed.
     */
    @Override
    public final boolean isImageOnly() {
        return true;
    }

    @Override
    public final void shareLink(ShareParams params, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, params.text);
        // For example, text "Look" and url "u" give the body "Look\nu".
        intent.putExtra(Intent.EXTRA_TEXT, params.text + "\n" + params.url);
        SharePlatforms.startShareIntent(intent, this, this.activity, listener);
    }
}
