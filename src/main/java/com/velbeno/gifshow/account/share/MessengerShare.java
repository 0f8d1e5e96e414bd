/*
 * Shares an image file to com.facebook.orca through the Facebook Messenger SDK, and shares text
 * through a plain send intent. shareMedia registers a one-shot result listener on the activity
 * before asking the SDK to open the share with request code 2449. If anything throws, shareMedia
 * removes that listener again. shareWithSubject launches its intent without waiting for a result,
 * so its listener is never called.
 */
package com.velbeno.gifshow.account.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.messenger.MessengerUtils;
import com.facebook.messenger.ShareToMessengerParams;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.ShareException;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.shareable.MessageShareable;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.account.shareable.VideoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.FileUriUtils;

import java.util.HashMap;

public final class MessengerShare extends SharePlatform implements MessageShareable, PhotoShareable, VideoShareable {
    public MessengerShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getPlatformName() {
        return "messenger";
    }

    /**
     * Any Throwable from the SDK check, not only an Exception, counts as not installed.
     */
    @Override
    public final boolean isImageOnly() {
        boolean installed;
        try {
            installed = MessengerUtils.hasMessengerInstalled(GifshowApplication.getInstance());
        } catch (Throwable th) {
            installed = false;
        }
        return installed;
    }

    @Override
    public final boolean requiresLogin() {
        return true;
    }

    @Override
    public final String getShareUrl() {
        return "messenger";
    }

    @Override
    public final String getThumbnailUrl() {
        return "Messenger";
    }

    @Override
    public final String getTitle() {
        return "com.facebook.orca";
    }

    @Override
    public final void shareMedia(PhotoShareParams params, final ShareListener shareListener) {
        GifshowActivity.ActivityResultListener resultListener = null;
        try {
            // The image file becomes a URI with a MIME type taken from its path; no intent is
            // passed to FileUriUtils here.
            ShareToMessengerParams messengerParams = ShareToMessengerParams.newBuilder(FileUriUtils.getUriForFile(this.activity, params.imageFile, null), StringUtils.getMimeType(params.imageFile.getAbsolutePath())).build();
            final GifshowActivity gifshowActivity = this.activity;
            resultListener = new GifshowActivity.ActivityResultListener() {
                @Override
                public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
                    // RESULT_OK means success and RESULT_CANCELED cancel. Any other code is reported as an error.
                    if (resultCode == Activity.RESULT_OK) {
                        if (shareListener != null) {
                            shareListener.onSuccess(MessengerShare.this, new HashMap());
                        }
                    } else if (resultCode == Activity.RESULT_CANCELED) {
                        if (shareListener != null) {
                            shareListener.onCancel(MessengerShare.this, new HashMap<>());
                        }
                    } else if (shareListener != null) {
                        shareListener.onError(new ShareException("Unknown Exception"), new HashMap());
                    }
                    // The listener removes itself after its first result, whatever the request
                    // code, so it reports one result at most.
                    gifshowActivity.activityResultListeners.remove(this);
                }
            };
            // The listener is registered before the share starts, so no result can arrive before
            // it is in place.
            gifshowActivity.addActivityResultListener(resultListener);
            // Without Messenger, or one too old for the share protocol, the Play store page opens.
            MessengerUtils.shareToMessenger(gifshowActivity, 2449, messengerParams);
        } catch (Throwable th) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(th);
            // resultListener is still null if building the params threw, so removal is needed only
            // once the listener exists. This way a failed share leaves no stale listener on the
            // activity.
            if (resultListener != null) {
                this.activity.activityResultListeners.remove(resultListener);
            }
            if (shareListener != null) {
                shareListener.onError(th, new HashMap());
            }
        }
    }

    @Override
    public final void shareWithSubject(ShareParams shareParams, ShareListener shareListener) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        // The text is share_text_template with ${0} replaced by the url; the url is the only field
        // of shareParams used.
        intent.putExtra("android.intent.extra.TEXT", GifshowApplication.getInstance().getResources().getString(R.string.share_text_template).replace("${0}", shareParams.url));
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity in com.facebook.orca handles the intent, the package restriction is
            // dropped and the system chooser opens with no title.
            intent.setPackage(null);
            this.activity.startActivity(Intent.createChooser(intent, null));
        }
    }
}
