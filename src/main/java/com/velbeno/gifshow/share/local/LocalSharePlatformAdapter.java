/*
 * Base for share targets that hand content to a locally installed app. Callers enter through
 * either share method, which records mPhotoType and picks one of five background tasks by media
 * kind: file image or live stream, file video, photo image, photo video, or live-stream photo.
 * Each task prepares a thumbnail or video file, cropped or watermarked as the subclass's
 * needCrop2Square and needLogoFilter say, and ends by calling the subclass's post. Subclasses
 * supply post and getPackageName, and override the flags, thumbnail limit and adapter name as
 * needed.
 */
package com.velbeno.gifshow.share.local;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.share.ShareAdapter;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.share.ShareCallback;
import com.velbeno.gifshow.share.ShareLogUtil;
import com.velbeno.gifshow.share.login.LoginPlatform;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;

import java.io.File;
import java.util.HashMap;

public abstract class LocalSharePlatformAdapter extends ShareAdapter {
    /**
     * Request code sent along with the intent in shareQRCodeImage.
     */
    public static final int REQUEST_CODE_OUTER_SHARE = 2449;
    /**
     * Set by both share methods before any task starts, so post can read the current media type.
     */
    protected int mPhotoType;

    /**
     * Receives the prepared file and returns false when it could not share. Every task turns false
     * into a toast, and the photo tasks also log a failure.
     */
    @Override
    public abstract boolean post(String title, String description, String shareUrl, Photo photo, File file);

    public LocalSharePlatformAdapter(Context context) {
        super(context);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    protected boolean needCrop2Square() {
        return false;
    }

    protected boolean needLogoFilter() {
        return false;
    }

    protected boolean supportVideo() {
        return true;
    }

    protected boolean hasSubTitle() {
        return false;
    }

    @Override
    public LoginPlatform getLoginAdapter() {
        return null;
    }

    /**
     * Size limit given to the thumbnail decode in every image task.
     */
    protected int getShareThumbSizeLimit() {
        return 0;
    }

    public String getShareName() {
        return getAdapterName();
    }

    /**
     * Stores the base URL under the adapter name; getShareUrl reads it back.
     */
    public void setShareUrl(String shareUrl) {
        AppPreferences.setShareUrlByKey(getAdapterName(), shareUrl);
    }

    /**
     * The non-live branch lower-cases getShareName, so it needs a non-null name, while the base
     * getAdapterName returns null.
     */
    public String getShareUrl(String userId, String photoId, Photo photo) {
        if (photo == null || !photo.isLiveStream()) {
            String url = AppPreferences.getShareUrlByKey(getAdapterName(), "http://www.share-host.example/i/photo/lwx");
            // An empty stored value falls back to the built-in base, the same as a missing one.
            if (StringUtils.isEmpty(url)) {
                url = "http://www.share-host.example/i/photo/lwx";
            }
            // Gives e.g. "<base>?userId=u1&photoId=p9&cc=<lower-case share
            // name>&timestamp=<millis>". The timestamp makes each call return a different URL.
            url = String.format("%s?userId=%s&photoId=%s&cc=%s&timestamp=%s", new Object[]{url, userId, photoId, getShareName().toLowerCase(), Long.valueOf(System.currentTimeMillis())});
            // The photo's forwardStatsParams are appended only when a photo is given.
            if (photo != null) {
                return StringUtils.appendParams(url, photo.meta.forwardStatsParams);
            }
            return url;
        }
        // Live streams take their URL from SharePlatforms, without the stored base.
        return SharePlatforms.buildUserShareUrl(photo.getUserId(), getShareName(), photo);
    }

    public void share(BaseActivity activity, String title, String shareUrl, File imageFile, boolean isLivestream, String watermarkName) {
        // isLivestream is checked first, so a live stream always takes the image route. Otherwise,
        // a path the media pattern rejects or an adapter without video support also takes it.
        if (isLivestream || !supportVideo() || !MediaFileUtils.getMediaPattern().matcher(imageFile.getAbsolutePath()).matches()) {
            if (isLivestream) {
                setPhotoType(PhotoType.LIVESTREAM.toInt());
            } else {
                setPhotoType(PhotoType.IMAGE.toInt());
            }
            // isLivestream is also passed on as the task's logEnabled, so forward logging happens
            // only for live streams on this path.
            shareImage(activity, title, shareUrl, imageFile, isLivestream, watermarkName);
            return;
        }
        setPhotoType(PhotoType.VIEDO.toInt());
        shareVideo(activity, title, shareUrl, imageFile, watermarkName);
    }

    public void share(Photo photo, BaseActivity activity) {
        setPhotoType(photo.type);
        if (photo.isLiveStream()) {
            shareLive(photo, activity);
        } else if (!supportVideo() || photo.isImage()) {
            forwardImage(photo, activity);
        } else {
            forwardVideo(photo, activity);
        }
    }

    public void setPhotoType(int photoType) {
        this.mPhotoType = photoType;
    }

    private void shareImage(BaseActivity activity, String title, String shareUrl, File file, boolean logEnabled, String watermarkName) {
        if (logEnabled) {
            ShareLogUtil.logForward(null, getAdapterName(), shareUrl, ShareLogUtil.ForwardStep.CLIENTSHARE);
        }
        new LocalSharePlatformAdapter$1(this, activity, file, watermarkName, title, shareUrl, logEnabled).execute(new Void[0]);
    }

    private void shareVideo(BaseActivity activity, String title, String shareUrl, File file, String watermarkName) {
        // A missing file ends the share silently, with no toast, log or task.
        if (file.exists()) {
            new LocalSharePlatformAdapter$2(this, activity, file, watermarkName, title, shareUrl).execute(new Void[0]);
        }
    }

    private void forwardImage(Photo photo, BaseActivity activity) {
        // The photo's title is passed as the photoId query value.
        String shareUrl = getShareUrl(photo.getUserId(), photo.getTitle(), photo);
        ShareLogUtil.logForward(photo, getAdapterName(), shareUrl, ShareLogUtil.ForwardStep.CLIENTSHARE);
        ProgressTask task = new LocalSharePlatformAdapter$3(this, activity, getShareThumbSizeLimit(), photo, shareUrl);
        // The task is marked cancelable; when cancelled, its onCancelled logs a forward cancel.
        task.cancelable = true;
        task.execute(new Photo[]{photo});
    }

    private void forwardVideo(Photo photo, BaseActivity activity) {
        // Only an already cached copy of the video can be shared. Without one, an info toast is
        // shown and nothing is logged.
        File file = MediaFileUtils.getCacheFile(photo.getVideoUrl(), photo.getTitle());
        if (!file.exists()) {
            ToastUtil.info(R.string.qp, new Object[0]);
            return;
        }
        String shareUrl = getShareUrl(photo.getUserId(), photo.getTitle(), photo);
        ShareLogUtil.logForward(photo, getAdapterName(), shareUrl, ShareLogUtil.ForwardStep.CLIENTSHARE);
        new LocalSharePlatformAdapter$4(this, activity, photo, file, shareUrl).execute(new Void[0]);
    }

    private void shareLive(Photo photo, BaseActivity activity) {
        // Live streams build their URL through SharePlatforms rather than from the stored base
        // that getShareUrl uses.
        String shareUrl = SharePlatforms.buildUserShareUrl(photo.getUserId(), getShareName(), photo);
        ShareLogUtil.logForward(photo, getAdapterName(), shareUrl, ShareLogUtil.ForwardStep.CLIENTSHARE);
        ProgressTask task = new LocalSharePlatformAdapter$5(this, activity, getShareThumbSizeLimit(), photo, shareUrl, activity);
        task.cancelable = true;
        task.execute(new Photo[]{photo});
    }

    @Override
    public void shareQRCodeImage(BaseActivity activity, File file, ShareCallback callback) {
        try {
            Intent sendIntent = new Intent("android.intent.action.SEND");
            sendIntent.setType("image/*");
            sendIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            // With no package name, the intent goes through a chooser titled from a string
            // resource; otherwise it is sent only to the subclass's package.
            if (TextUtils.isEmpty(getPackageName())) {
                sendIntent = Intent.createChooser(sendIntent, this.mContext.getString(R.string.rv));
            } else {
                sendIntent.setPackage(getPackageName());
            }
            activity.startActivityForCallback(sendIntent, REQUEST_CODE_OUTER_SHARE, new LocalSharePlatformAdapter$6(this, callback));
        } catch (Exception e) {
            new HashMap();
            if (callback != null) {
                callback.onError(e);
            }
        }
    }

    @Override
    public String getDisplayName(Resources resources) {
        // Ignores resources and shows the adapter name.
        return getAdapterName();
    }

    @Override
    public String getAdapterName() {
        // The base returns null; getShareUrl, the share logs and the stored URL key all use this
        // name.
        return null;
    }

    public abstract String getPackageName();
}
