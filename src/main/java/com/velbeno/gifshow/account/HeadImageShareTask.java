/*
 * Saves a user's head image to a file and then shares it on one chosen platform.
 * HeadBitmapSaveTask does the saving and calls back into onLoadSkipped, onCancelled or
 * onFileSaved. onFileSaved builds ShareParams from the UserInfo and hands them to the platform's
 * shareHeadImage. Every outcome is first logged through ShareLogger and then, if a callback was
 * supplied, forwarded to it, so a null callback still leaves a log trail. All three hooks read the
 * same final fields set in the constructor.
 */
package com.velbeno.gifshow.account;

import android.text.TextUtils;
import android.util.Log;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.SharePlatform.ShareListener;
import com.velbeno.gifshow.account.SharePlatform.ShareParams;
import com.velbeno.gifshow.account.headimage.HeadImageShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.UserInfo;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class HeadImageShareTask extends HeadBitmapSaveTask {
    final GifshowActivity activity;
    /**
     * May be null; every use is guarded, and with null the outcomes are only logged.
     */
    final ShareListener callback;
    final SharePlatform platform;
    final String text;
    final UserInfo userInfo;
    /**
     * Full profile link, logged with every event and sent as ShareParams.url.
     */
    final String url;

    /**
     * The activity arrives twice: the first copy goes to the base task together with the target
     * file, and the second is kept for the isFinishing check in onFileSaved.
     */
    HeadImageShareTask(GifshowActivity gifshowActivity, File headImageFile, UserInfo nameForHeadImage, SharePlatform sharePlatform, String discoverUrl, String recoCaption, ShareListener shareListener, GifshowActivity gifshowActivity2) {
        super(gifshowActivity, headImageFile);
        this.userInfo = nameForHeadImage;
        this.platform = sharePlatform;
        this.url = discoverUrl;
        this.text = recoCaption;
        this.callback = shareListener;
        this.activity = gifshowActivity2;
    }

    @Override
    protected final void onLoadSkipped() {
        // Called when the base task skips loading and no file exists to share, so it is reported
        // as a failure and the caller gets onError rather than no answer at all.
        super.onLoadSkipped();
        ShareLogger.logFailure(this.userInfo.mId, this.platform.getPlatformName(), "headImageGenerateFailed", this.url, this.text);
        if (this.callback != null) {
            this.callback.onError(new Exception("headImageGenerateFailed"), new HashMap());
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        ShareLogger.logCancel(this.userInfo.mId, this.platform.getPlatformName(), this.url, this.text);
        if (this.callback != null) {
            this.callback.onCancel(this.platform, new HashMap<>());
        }
    }

    @Override
    protected final void onFileSaved(File file) {
        // If the activity is finishing, nothing is shared or logged and the callback is not
        // invoked, so the caller hears nothing for this attempt.
        if (!this.activity.isFinishing()) {
            String shareTextFull;
            // Picks one of two string resources depending on whether the shared profile is the
            // signed-in account's own, and formats the user's name into it.
            if (GifshowApplication.entityInfo.getId().equals(this.userInfo.mId)) {
                shareTextFull = StringUtils.getString(GifshowApplication.getInstance(), 2131166596, this.userInfo.mName);
            } else {
                shareTextFull = StringUtils.getString(GifshowApplication.getInstance(), 2131166652, this.userInfo.mName);
            }
            List<CdnInfo> avatarList = this.userInfo.mHeadUrls;
            // Status 1 is logged here, before the hand-off; the wrapper below logs 2, 3 or 4 once
            // the platform answers.
            ShareLogger.logEvent(this.userInfo.mId, 1, this.platform.getPlatformName(), this.url, null, this.text);
            // Uses the first CDN avatar url, or headUrl when the CDN list is absent or empty.
            String cdnHeadImageUrl = (avatarList == null || avatarList.isEmpty()) ? this.userInfo.mHeadUrl : avatarList.get(0).url;
            // The cast depends on the caller having checked instanceof HeadImageShareable, as
            // ShareDispatcher does; a platform that fails that check would throw
            // ClassCastException here.
            HeadImageShareable headImageCanShare = (HeadImageShareable) this.platform;
            ShareParams params = new ShareParams();
            params.imageFile = file;
            params.thumbnailUrl = cdnHeadImageUrl;
            // A null or empty profile text becomes the literal "..." so the description is never
            // blank.
            params.description = TextUtils.isEmpty(this.userInfo.mText) ? "..." : this.userInfo.mText;
            params.text = shareTextFull;
            params.url = this.url;
            params.userName = this.userInfo.mName;
            // The wrapper logs each platform outcome before forwarding it; onError logs the full
            // stack trace as the reason string.
            headImageCanShare.shareHeadImage(params, new ShareListener() {
                @Override
                public final void onSuccess(SharePlatform platform, Map<String, Object> extras) {
                    ShareLogger.logSuccess(HeadImageShareTask.this.userInfo.mId, HeadImageShareTask.this.platform.getPlatformName(), HeadImageShareTask.this.url, HeadImageShareTask.this.text);
                    if (HeadImageShareTask.this.callback != null) {
                        HeadImageShareTask.this.callback.onSuccess(platform, extras);
                    }
                }

                @Override
                public final void onError(Throwable error, Map<String, Object> extras) {
                    ShareLogger.logFailure(HeadImageShareTask.this.userInfo.mId, HeadImageShareTask.this.platform.getPlatformName(), Log.getStackTraceString(error), HeadImageShareTask.this.url, HeadImageShareTask.this.text);
                    if (HeadImageShareTask.this.callback != null) {
                        HeadImageShareTask.this.callback.onError(error, extras);
                    }
                }

                @Override
                public final void onCancel(SharePlatform platform, Map<String, Object> extras) {
                    ShareLogger.logCancel(HeadImageShareTask.this.userInfo.mId, HeadImageShareTask.this.platform.getPlatformName(), HeadImageShareTask.this.url, HeadImageShareTask.this.text);
                    if (HeadImageShareTask.this.callback != null) {
                        HeadImageShareTask.this.callback.onCancel(platform, extras);
                    }
                }
            });
        }
    }
}
