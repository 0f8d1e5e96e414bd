package com.velbeno.gifshow.account.share;

import android.content.Intent;
import android.text.TextUtils;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.account.shareable.TextShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.utils.NetworkUtils;

/**
 * Offers text and link sharing only. Both paths send intents to "com.kakao.talk".
 */
public final class KakaoTalkShare extends SharePlatform implements TextShareable, LinkShareable {
    public KakaoTalkShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getTitle() {
        return "com.kakao.talk";
    }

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
    public final void shareText(String str, String str2, String str3, String str4, ShareListener shareListener) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        // Joins the non-empty values of str2, str3 and str4 with newlines and drops the trailing
        // newline. For example, "ann", "hi" and "" give "ann\nhi". All-empty input sends an empty
        // text.
        String str5 = "";
        if (!TextUtils.isEmpty(str2)) {
            str5 = str5 + str2 + "\n";
        }
        if (!TextUtils.isEmpty(str3)) {
            str5 = str5 + str3 + "\n";
        }
        if (!TextUtils.isEmpty(str4)) {
            str5 = str5 + str4 + "\n";
        }
        String substring = (TextUtils.isEmpty(str5) ? str5 : str5.substring(0, str5.length() - 1));
        intent.putExtra("android.intent.extra.TEXT", !TextUtils.isEmpty(substring) ? substring : str5);
        intent.setPackage("com.kakao.talk");
        SharePlatforms.startShareIntent(intent, this, this.activity, shareListener);
    }

    @Override
    public final void shareLink(ShareParams params, ShareListener shareListener) {
        Intent createShareIntent = SharePlatforms.createShareIntent(this, this.activity, params);
        // The shared builder sets a subject, and it is removed here, so only the text extra
        // reaches the app.
        createShareIntent.removeExtra("android.intent.extra.SUBJECT");
        SharePlatforms.startShareIntent(createShareIntent, this, this.activity, shareListener);
    }
}
