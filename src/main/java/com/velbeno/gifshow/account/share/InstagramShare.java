/*
 * Shares an image file to com.instagram.android through an ACTION_SEND intent that carries the
 * file as a URI stream plus a subject line. The launched activity's result maps to onSuccess for
 * RESULT_OK and to onCancel for any other code. An exception while building or launching the
 * intent becomes onError. Only photo and video sharing are offered, and the platform reports
 * itself as available and as needing login.
 */
package com.velbeno.gifshow.account.share;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.account.shareable.VideoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.utils.FileUriUtils;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.HashMap;

public final class InstagramShare extends SharePlatform implements PhotoShareable, VideoShareable {
    public InstagramShare(GifshowActivity gifshowActivity) {
        super(gifshowActivity);
    }

    @Override
    public final String getPlatformName() {
        return "instagram";
    }

    @Override
    public final String getThumbnailUrl() {
        return "Instagram";
    }

    /**
     * True when the com.instagram.android package is installed.
     */
    @Override
    public final boolean isImageOnly() {
        return NetworkUtils.isAppInstalled(this.activity, "com.instagram.android");
    }

    @Override
    public final boolean isAvailable() {
        return true;
    }

    @Override
    public final boolean requiresLogin() {
        return true;
    }

    @Override
    public final String getShareUrl() {
        return "instagram";
    }

    @Override
    public final void shareMedia(PhotoShareParams params, final ShareListener shareListener) {
        try {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setPackage("com.instagram.android");
            // The MIME type comes from the image file's path, so params.imageFile must be set; a
            // null file throws here and is reported through onError.
            intent.setType(StringUtils.getMimeType(params.imageFile.getAbsolutePath()));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(params.userName + ":" + params.text);
            // The subject is userName, a colon and text, then on a new line the url. When the url
            // is empty, the photo caption follows instead if one exists, so no url with caption
            // "sunset" gives "ann:hi\nsunset".
            if (StringUtils.isEmpty((CharSequence) params.url)) {
                if (!(params.photo == null || StringUtils.isEmpty((CharSequence) params.photo.caption))) {
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append(params.photo.caption);
                }
            } else {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(params.url);
            }
            if (stringBuilder.length() > 0) {
                intent.putExtra("android.intent.extra.SUBJECT", stringBuilder.toString());
            }
            // The file is attached as a URI produced by FileUriUtils, which also receives the
            // intent.
            intent.putExtra("android.intent.extra.STREAM", FileUriUtils.getUriForFile(this.activity, params.imageFile, intent));
            // Started under request code 2449; the listener ignores requestCode.
            this.activity.startActivityForCallback(intent, 2449, new GifshowActivity.ActivityResultListener() {
                @Override
                public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
                    if (resultCode == Activity.RESULT_OK) {
                        if (shareListener != null) {
                            shareListener.onSuccess(InstagramShare.this, new HashMap());
                        }
                    } else if (shareListener != null) {
                        shareListener.onCancel(InstagramShare.this, new HashMap<>());
                    }
                }
            });
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.onError(e, new HashMap());
            }
        }
    }

    @Override
    public final String getTitle() {
        return "com.instagram.android";
    }
}
