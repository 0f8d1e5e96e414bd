/*
 * Drives sharing and the other actions of the photo detail share sheet. startShare shows a
 * ForwardFragment when the user has a token, or starts login with ShareResultListener so it can
 * come back afterwards. Taps land in handleShareAction, which handles copy-link, report, feedback,
 * block, hide, delete, unfollow and duet itself and sends any other id to a SharePlatform.
 * shareWithPlatform builds PhotoShareParams with caption, user name, cached media file and share
 * url, and wraps reporting and toasts in a listener. performShare then prepares an image or video
 * file before calling PhotoShareable.shareMedia.
 */
package com.velbeno.gifshow.account;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.share.FacebookShare;
import com.velbeno.gifshow.account.shareable.PhotoShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.detail.PhotoActionMenu;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.CurrentUser;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.QPreInfo;
import com.velbeno.gifshow.fragment.ForwardFragment;
import com.velbeno.gifshow.fragment.SharePlatformGridFragment;
import com.velbeno.gifshow.media.LogoFilter;
import com.velbeno.gifshow.media.VideoTranscoder;
import com.velbeno.gifshow.media.util.MediaInfoReader;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.util.BitmapLoadTask;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class PhotoShareController {
    public GifshowActivity activity;
    /**
     * Built once in the constructor from photo, preInfo and activity; it carries out the non-share
     * actions and supplies slideMode for every share report.
     */
    public PhotoActionMenu detailHelper;
    Photo photo;
    QPreInfo preInfo;
    private int shareMode;

    public PhotoShareController(GifshowActivity activity, Photo photo) {
        this(activity, photo, (byte) 0);
        // The two-argument constructor sets shareMode to 3, which feedbackNegative receives. The
        // byte constructor leaves it at 0.
        this.shareMode = 3;
    }

    public PhotoShareController(GifshowActivity activity, Photo photo, byte b) {
        PhotoDetailActivity.DetailArgs detailArgs;
        this.activity = activity;
        this.photo = photo;
        // preInfo is read from the DetailArgs parcelable under the PHOTO extra when it is present.
        // A missing extra, null args or a failed read leaves preInfo null, and detailHelper is
        // built with that value.
        if (this.activity.getIntent() != null && this.activity.getIntent().hasExtra("PHOTO")) {
            try {
                detailArgs = (PhotoDetailActivity.DetailArgs) this.activity.getIntent().getParcelableExtra("PHOTO");
                this.preInfo = detailArgs == null ? null : detailArgs.preInfo;
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        this.detailHelper = new PhotoActionMenu(this.photo, this.preInfo, this.activity);
    }

    public final void startShare(final int requestCode) {
        if (GifshowApplication.entityInfo.hasToken()) {
            ForwardFragment shareDialog = new ForwardFragment();
            shareDialog.itemClickListener = new SharePlatformGridFragment.OnItemClickListener() {
                @Override
                public final void onItemClick(SharePlatformGridItem item, int position) {
                    if (item != null) {
                        PhotoShareController.this.handleShareAction(item.mPlatformId);
                    }
                }
            };
            // The dialog receives the photo and the caller's request code.
            shareDialog.photo = this.photo;
            shareDialog.requestCode = requestCode;
            // Any exception from show is printed and swallowed, so no dialog appears and the
            // caller is not told.
            try {
                shareDialog.show(this.activity.getSupportFragmentManager(), "forward");
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        } else {
            // Without a token, login starts with request code 16 and a ShareResultListener. That
            // listener calls startShare again with the same requestCode only when it sees code 513
            // with RESULT_OK.
            CurrentUser.startLoginWithPhoto(16, this.photo, this.activity, new ShareResultListener(this, requestCode));
        }
    }

    public final void handleShareAction(int platformId) {
        if (platformId == R.id.platform_copy) {
            String url;
            // Live streams use the user share url. Other photos use the copy base url with either
            // userId and photoId or, when it is not empty, the shareInfo query, and both add a
            // timestamp, cc=share_copylink, the locale tag, appType and then shareToken via
            // appendToken. For example, user 7, photo 9 and no shareInfo give
            // base?userId=7&photoId=9&timestamp=now&cc=share_copylink&language=tag&appType=mercury
            // before the token.
            if (this.photo.isLiveStream()) {
                url = SharePlatforms.buildUserShareUrl(this.photo.getUserId(), "share_copylink", this.photo);
            } else if (StringUtils.isEmpty(this.photo.meta.shareInfo)) {
                url = StringUtils.appendToken(AppPreferences.getShareUrlCopy() + "?userId=" + this.photo.getUserId() + "&photoId=" + this.photo.getTitle() + "&timestamp=" + System.currentTimeMillis() + "&cc=share_copylink&language=" + AppUtils.getLocaleTag() + "&appType=mercury", this.photo.meta.shareToken);
            } else {
                url = StringUtils.appendToken(AppPreferences.getShareUrlCopy() + "?" + this.photo.meta.shareInfo + "&timestamp=" + System.currentTimeMillis() + "&cc=share_copylink&language=" + AppUtils.getLocaleTag() + "&appType=mercury", this.photo.meta.shareToken);
            }
            ((ClipboardManager) this.activity.getSystemService("clipboard")).setText(url);
            // Two UI logs are written: the copy-link share log and the
            // photo_detail_share_copy_link event.
            MercuryUiLogger.logShareCopyLink("photo_detail");
            ToastUtil.notify(R.string.photo_link_has_been_copied, new Object[0]);
            MercuryUiLogger.logUiEvent("photo_detail_share_copy_link");
        } else if (platformId == R.id.platform_report) {
            this.detailHelper.report(true);
        } else if (platformId == R.id.platform_feedback_negative) {
            this.detailHelper.feedbackNegative(this.shareMode);
        } else if (platformId == R.id.platform_block) {
            this.detailHelper.blockUser();
        } else if (platformId == R.id.platform_hide) {
            // Hide toggles the state: a visible photo is hidden and a hidden one is shown.
            if (this.photo.isPhotoVisible()) {
                this.detailHelper.setVisible(false);
            } else {
                this.detailHelper.setVisible(true);
            }
        } else if (platformId == R.id.platform_delete) {
            this.detailHelper.delete(R.string.delete_photo_hint);
        } else if (platformId == R.id.platform_unfollow) {
            this.detailHelper.unfollow();
        } else if (platformId == R.id.platform_duet) {
            // Duet needs video support and either no duet info or one that allows duets.
            if (this.photo.isVideoSupported() && (this.photo.meta.duet == null || this.photo.meta.duet.allowDuet)) {
                PluginLoader.getPlugin(CameraPlugin.class).goSameFrameDownloader(this.activity, this.photo, "share_duet");
            } else {
                ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.timeline_duet_disabled));
            }
        } else {
            // Any other id is treated as a share platform. When the factory returns null, the tap
            // does nothing and no recent platform is recorded.
            SharePlatform platform = SharePlatformFactory.createSharePlatform(platformId, this.activity);
            if (platform != null) {
                shareWithPlatform(platform);
                SharePlatforms.recordRecentPlatform(Integer.valueOf(platformId));
            }
        }
    }

    /**
     * Images are loaded, optionally cropped and watermarked, then saved. Videos on platforms that
     * are available or require login get a watermarked copy. Everything else goes straight to
     * shareMedia.
     */
    public final void performShare(final SharePlatform platform, final SharePlatform.PhotoShareParams params, final SharePlatform.ShareListener callback) {
        // The UI event name is photo_detail_share_ followed by the platform name.
        MercuryUiLogger.logUiEvent("photo_detail_share_" + platform.getPlatformName());
        if (this.photo.isImage()) {
            // The image branch loads the photo's bitmap through BitmapLoadTask and finishes in
            // onBitmapLoaded.
            new BitmapLoadTask(this.activity, 0) {
                @Override
                public final void onBitmapLoaded(Bitmap bitmap) {
                    try {
                        // Every image share overwrites the same imageForShare.jpg in filesDir.
                        File file = new File(GifshowApplication.filesDir, "imageForShare.jpg");
                        String userName = params.userName;
                        if (platform.isAvailable() || platform.requiresLogin()) {
                            int width = bitmap.getWidth();
                            int height = bitmap.getHeight();
                            // Only available platforms get the square crop, while platforms that
                            // only require login get the watermark on the full image. For example,
                            // a 1080x1920 bitmap gives size 1080, left 0 and top 420, which keeps
                            // the middle 1080 rows.
                            if (platform.isAvailable()) {
                                // crop the center square
                                int size = Math.min(width, height);
                                int left;
                                int top;
                                if (width > height) {
                                    left = (width - height) / 2;
                                    top = 0;
                                } else {
                                    top = (height - width) / 2;
                                    left = 0;
                                }
                                Bitmap squareBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                                new Canvas(squareBitmap).drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), null);
                                bitmap = squareBitmap;
                            }
                            Bitmap watermarked = LogoFilter.addWatermark(bitmap, userName);
                            // The previous bitmap is recycled only when the watermark returned a
                            // different, non-null bitmap, so the bitmap that gets saved is never
                            // the recycled one.
                            if (watermarked != null && watermarked != bitmap) {
                                bitmap.recycle();
                                bitmap = watermarked;
                            }
                        }
                        // Platforms that are neither available nor require login share the loaded
                        // bitmap unchanged, still saved at quality 100.
                        BitmapUtil.saveBitmap(bitmap, file.getAbsolutePath(), 100);
                        // platform must implement PhotoShareable here. Only an IOException is
                        // caught, and it becomes callback.onError with an empty map.
                        PhotoShareable shareable = (PhotoShareable) platform;
                        // params itself is updated, so its imageFile now points to the saved jpg.
                        SharePlatform.ShareParams shareParams = params;
                        shareParams.imageFile = file;
                        shareable.shareMedia((SharePlatform.PhotoShareParams) shareParams, callback);
                    } catch (IOException e) {
                        ThrowableExtension.printStackTrace(e);
                        callback.onError(e, new HashMap());
                    }
                }
            }.execute(new Photo[]{this.photo});
        } else if (platform.isAvailable() || platform.requiresLogin()) {
            // When imageFile is null or not on disk, sharing is abandoned with a toast, and
            // Facebook Lite gets its own message.
            if (params.imageFile != null && params.imageFile.exists()) {
                // The DialogTask makes a watermarked copy of the video: onPreExecute prepares the
                // output and the generator, doInBackground transcodes, and onPostExecute shares
                // the result.
                new DialogUtil.DialogTask(this.activity) {
                    private VideoTranscoder generator;
                    private File outputFile;

                    @Override
                    protected final Object doInBackground(Object[] args) {
                        // generator stays null when onPreExecute found a cached output, so no
                        // transcoding happens and the existing file is shared.
                        if (this.generator != null) {
                            this.generator.transcode();
                        }
                        return null;
                    }

                    @Override
                    public final void onPostExecute(Object result) {
                        super.onPostExecute((Void) result);
                        // The shared file is always outputFile, whether it was freshly transcoded
                        // or reused.
                        params.imageFile = this.outputFile;
                        ((PhotoShareable) platform).shareMedia(params, callback);
                    }

                    @Override
                    public final void onPreExecute() {
                        super.onPreExecute();
                        // The output name joins the source name, logo, square for available
                        // platforms, the default locale's country and the lowercased source
                        // extension. Each variant and country therefore gets its own cached file
                        // in filesDir.
                        this.outputFile = new File(GifshowApplication.filesDir, params.imageFile.getName() + "logo" + (platform.isAvailable() ? "square" : "") + Locale.getDefault().getCountry() + StringUtils.getFileExtension(params.imageFile.getAbsolutePath()).toLowerCase());
                        // A non-empty file with that name is reused: progress jumps to 100 and no
                        // generator is created.
                        if (this.outputFile.exists() && this.outputFile.length() > 0L) {
                            setProgress(100, 100);
                            return;
                        }
                        // The transcoder gets the media info read from the source, the square flag
                        // and the user name for the watermark.
                        this.generator = new VideoTranscoder(params.imageFile, this.outputFile, platform.isAvailable(), new MediaInfoReader(params.imageFile.getAbsolutePath()).read(), params.userName);
                        // poll the generator's progress while the task runs
                        AppUtils.postOnMainThreadDelayed(new Runnable() {
                            @Override
                            public final void run() {
                                // Polling stops once the task is cancelled or finished. Until
                                // then, progress is refreshed every 100 ms from the generator's
                                // percent whenever it has one.
                                if (!cancelled.get() && status != AsyncTask.Status.FINISHED) {
                                    if (generator.progress != null) {
                                        setProgress(generator.progress.getPercent(), 100);
                                    }
                                    AppUtils.postOnMainThreadDelayed(this, 100L);
                                }
                            }
                        }, 100L);
                    }
                }.setProgress(0, 100).execute(new Void[0]);
            } else if (platform instanceof FacebookShare) {
                ToastUtil.info(R.string.facebook_lite_picture_not_downloaded, new Object[0]);
            } else {
                ToastUtil.info(R.string.picture_not_downloaded, new Object[0]);
            }
        } else {
            ((PhotoShareable) platform).shareMedia(params, callback);
        }
    }

    /**
     * photo.meta.user must be non-null, because the user name comes from it. An empty caption
     * falls back to share_default_caption.
     */
    public final void shareWithPlatform(final SharePlatform platform) {
        String caption;
        String userName = this.photo.meta.user.getName();
        if (TextUtils.isEmpty(this.photo.meta.caption)) {
            caption = GifshowApplication.getInstance().getString(R.string.share_default_caption);
        } else {
            caption = this.photo.meta.caption;
        }
        // The share url is built once and used both in the params and in every report, so start,
        // success, failure and cancel all carry the same url.
        final String shareUrl = SharePlatforms.buildShareUrl(platform, this.photo.getUserId(), this.photo.getTitle(), this.photo);
        // The share is reported as started before any file is prepared.
        ShareReporter.reportShare(this.photo, platform.getPlatformName(), shareUrl, false, this.detailHelper.slideMode);
        SharePlatform.ShareListener shareListener = new SharePlatform.ShareListener() {
            @Override
            public final void onSuccess(SharePlatform target, Map<String, Object> extras) {
                // extras must not be null, since containsKey is called on it. With
                // showToastImmediately true, the toast shows at once; otherwise it is queued for
                // this activity class, except on facebook_lite, where no success toast is queued.
                if (extras.containsKey("showToastImmediately") && ((Boolean) extras.get("showToastImmediately")).booleanValue()) {
                    ToastUtil.notify(GifshowApplication.getInstance().getString(R.string.shared_successfully));
                } else if (!platform.getPlatformName().equals("facebook_lite")) {
                    ToastUtil.notifyInPendingActivity(PhotoShareController.this.activity.getClass(), GifshowApplication.getInstance().getString(R.string.shared_successfully));
                }
                ShareReporter.reportSuccess(PhotoShareController.this.photo, platform.getPlatformName(), shareUrl, false, PhotoShareController.this.detailHelper.slideMode);
            }

            @Override
            public final void onError(Throwable e, Map<String, Object> extras) {
                if (extras.containsKey("showToastImmediately") && ((Boolean) extras.get("showToastImmediately")).booleanValue()) {
                    ToastUtil.alert(GifshowApplication.getInstance().getString(R.string.share_failed));
                } else {
                    ToastUtil.alertInPendingActivity(PhotoShareController.this.activity.getClass(), GifshowApplication.getInstance().getString(R.string.share_failed));
                }
                // The failure report includes the full stack trace text of the error.
                ShareReporter.reportFailure(PhotoShareController.this.photo, platform.getPlatformName(), Log.getStackTraceString(e), shareUrl, false, PhotoShareController.this.detailHelper.slideMode);
            }

            @Override
            public final void onCancel(SharePlatform target, Map<String, Object> extras) {
                ShareReporter.reportCancel(PhotoShareController.this.photo, platform.getPlatformName(), shareUrl, false, PhotoShareController.this.detailHelper.slideMode);
            }
        };
        // The photo's cached media file becomes imageFile, and for videos performShare goes ahead
        // only if this file exists.
        File cacheFile = FileUtil.getCacheFile(this.photo);
        SharePlatform.PhotoShareParams photoShareParams = new SharePlatform.PhotoShareParams();
        photoShareParams.photo = this.photo;
        // The fields are set on the object setContext returns, which is then cast back to
        // PhotoShareParams for performShare.
        SharePlatform.ShareParams shareParams = photoShareParams.setContext(this.activity);
        shareParams.text = caption;
        shareParams.userName = userName;
        shareParams.imageFile = cacheFile;
        shareParams.url = shareUrl;
        performShare(platform, (SharePlatform.PhotoShareParams) shareParams, shareListener);
    }
}
