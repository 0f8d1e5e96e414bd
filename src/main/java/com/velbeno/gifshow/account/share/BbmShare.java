/*
 * Shares photos, text and links to the com.bbm app, each as a plain-text ACTION_SEND intent
 * limited to that package. shareMedia, shareText and shareWithSubject build their own intents and
 * hand them to startShareActivity. startShareActivity starts each intent under request code 2449
 * and turns the returned result code into onSuccess or onCancel on the caller's listener.
 * shareLink instead leaves both building and launching the intent to SharePlatforms. An exception
 * thrown while building or starting an intent is reported through the listener's onError.
 */
package com.velbeno.gifshow.account.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.account.shareable.MessageShareable;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.account.shareable.TextShareable;
import com.velbeno.gifshow.account.shareable.VideoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.HashMap;

public final class BbmShare extends SharePlatform implements MessageShareable, PhotoShareable, LinkShareable, VideoShareable, TextShareable {
    public BbmShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getShareUrl() {
        return "bbm";
    }

    @Override
    public final String getPlatformName() {
        return "bbm";
    }

    /**
     * Returns the same package name that every intent in this class is limited to.
     */
    @Override
    public final String getTitle() {
        return "com.bbm";
    }

    @Override
    public final String getThumbnailUrl() {
        return "BBM";
    }

    /**
     * True when the com.bbm package is installed, as checked by NetworkUtils.
     */
    @Override
    public final boolean isImageOnly() {
        return NetworkUtils.isAppInstalled(this.activity, "com.bbm");
    }

    @Override
    public final void shareMedia(PhotoShareParams photoShareParams, ShareListener shareListener) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage("com.bbm");
            intent.setType("text/plain");
            // The share text is the share_text_template string with its ${0} placeholder replaced
            // by the photo URL. A null photoShareParams.url makes String.replace throw, and the
            // catch below reports that through onError.
            intent.putExtra("android.intent.extra.TEXT", GifshowApplication.getInstance().getResources().getString(R.string.share_text_template).replace("${0}", photoShareParams.url));
            startShareActivity(shareListener, intent);
        } catch (Exception e) {
            // The null check lets callers pass no listener; the result callbacks in
            // startShareActivity check for null as well.
            if (shareListener != null) {
                shareListener.onError(e, new HashMap());
            }
        }
    }

    @Override
    public final void shareText(String title, String userName, String text, String url, ShareListener shareListener) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage("com.bbm");
            intent.setType("text/plain");
            // Joins the non-empty values of userName, text and url with newlines and then drops the
            // trailing newline. For example, "a", "" and "c" give "a\nc". If all three are empty,
            // the subject is set to "". The title argument is not used.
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
            String substring = !TextUtils.isEmpty(message) ? message.substring(0, message.length() - 1) : message;
            intent.putExtra("android.intent.extra.SUBJECT", substring);
            startShareActivity(shareListener, intent);
        } catch (Exception e) {
            shareListener.onError(e, new HashMap());
        }
    }

    @Override
    public final void shareLink(ShareParams params, ShareListener shareListener) {
        // No intent is built here. SharePlatforms creates the share intent for this platform from
        // params and starts it with the same listener.
        SharePlatforms.startShareIntent(SharePlatforms.createShareIntent(this, this.activity, params), this, this.activity, shareListener);
    }

    @Override
    public final void shareWithSubject(ShareParams shareParams, final ShareListener shareListener) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage("com.bbm");
            intent.setType("text/plain");
            StringBuilder stringBuilder = new StringBuilder();
            // The subject always begins with userName, a colon and text, so the builder is never
            // empty and the subject extra is always set. For example, userName "ann", text "hi"
            // and url "u" give "ann:hi\nu".
            stringBuilder.append(shareParams.userName + ":" + shareParams.text);
            // A real URL goes on the subject's next line; without one the template gets an empty
            // link (a null URL is not passed to replace).
            if (TextUtils.isEmpty(shareParams.url)) {
                intent.putExtra("android.intent.extra.TEXT", GifshowApplication.getInstance().getResources().getString(R.string.share_text_template).replace("${0}", ""));
            } else {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(shareParams.url);
            }
            if (stringBuilder.length() > 0) {
                intent.putExtra("android.intent.extra.SUBJECT", stringBuilder.toString());
            }
            startShareActivity(shareListener, intent);
        } catch (Exception e) {
            shareListener.onError(e, new HashMap());
        }
    }

    /**
     * Only result code RESULT_OK counts as success. Every other result is reported as a
     * cancel, so onError is never called from here. A null listener is allowed.
     */
    private void startShareActivity(final ShareListener shareListener, Intent intent) {
        // The callback belongs to this one launch and maps its result only onto the listener
        // passed in; requestCode is not checked.
        this.activity.startActivityForCallback(intent, 2449, new GifshowActivity.ActivityResultListener() {
            @Override
            public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    if (shareListener != null) {
                        shareListener.onSuccess(BbmShare.this, new HashMap());
                    }
                } else if (shareListener != null) {
                    shareListener.onCancel(BbmShare.this, new HashMap<>());
                }
            }
        });
    }
}
