/*
 * Offers text messages for links only. shareLink builds a smsto: ACTION_SENDTO intent, which
 * messaging apps answer. It puts the text and URL in the prefilled body and starts the intent with
 * SharePlatforms.startShareIntent, along with the listener.
 */
package com.velbeno.gifshow.account.share;

import android.content.Intent;
import android.net.Uri;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Shares a link by text message: the messaging app opens with the text and link as the body.
 */
public final class SmsShare extends SharePlatform implements LinkShareable {
    public SmsShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getPlatformName() {
        return "sms";
    }

    @Override
    public final String getShareUrl() {
        return "sms";
    }

    @Override
    public final String getThumbnailUrl() {
        return "SMS";
    }

    @Override
    public final String getTitle() {
        return "";
    }

    @Override
    public final boolean isImageOnly() {
        // Always true here, while the app-backed platforms give whether their app is installed.
        return true;
    }

    @Override
    public final void shareLink(ShareParams params, ShareListener listener) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        // The extra "sms_body" carries the prefilled text; for example, text "Hi" and url "u" give
        // "Hi u".
        intent.putExtra("sms_body", params.text + " " + params.url);
        SharePlatforms.startShareIntent(intent, this, this.activity, listener);
    }
}
