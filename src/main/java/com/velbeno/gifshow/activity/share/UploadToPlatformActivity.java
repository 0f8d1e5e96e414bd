/*
 * Shares an already uploaded photo to one local share platform, then closes itself. onCreate reads
 * the upload info and photo from the launching Intent and resolves the platform. Only for an
 * image-only platform does it show a progress dialog and post the share one second later; in every
 * other case, including any failure while reading them, it finishes at once. Each listener outcome
 * is reported and finishes the activity. onResume also finishes once a share has started, and
 * onDestroy drops a share that has not run yet.
 */
package com.velbeno.gifshow.activity.share;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.account.ShareReporter;
import com.velbeno.gifshow.account.SharePlatform;
import com.velbeno.gifshow.account.SharePlatformFactory;
import com.velbeno.gifshow.account.SharePlatforms;
import com.velbeno.gifshow.account.PhotoShareController;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.fragment.ProgressDialogFragment;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.upload.UploadInfo;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.util.Map;

public class UploadToPlatformActivity extends GifshowActivity {
    Photo photo;
    SharePlatform platformAccount;
    /**
     * Set right after handing off to the platform, so returning to this screen closes it even if
     * no listener callback arrives.
     */
    boolean shareStarted;
    private Runnable pendingShareTask;
    private final Handler handler = new Handler();
    private boolean backPressed;

    @Override
    public final String getUrl() {
        return "ks://uploaded";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String json = getIntent().getStringExtra("upload_info");
        try {
            photo = getIntent().getParcelableExtra("photo");
            final UploadInfo uploadInfo = UploadInfo.fromJson(json);
            platformAccount = SharePlatformFactory.createLocalSharePlatform(uploadInfo.getLocalSharePlatformId(), this);

            boolean shouldShare = platformAccount != null && platformAccount.isImageOnly();
            if (shouldShare) {
                final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
                progressDialog.setTitle(R.string.hold_on);
                progressDialog.setCancelOnTouchOutside(false);
                progressDialog.show(getSupportFragmentManager(), "runner");
                pendingShareTask = new BaseTask() {
                    @Override
                    public void doRun() {
                        progressDialog.dismiss();
                        // The default caption depends on the file type: a video file gets
                        // record_share_tag, anything else gets post_share_tag; a non-empty caption
                        // from the upload info wins over both.
                        final String defaultCaption = FileUtils.isVideoFile(uploadInfo.getFilePath()) ? getString(R.string.record_share_tag) : getString(R.string.post_share_tag);
                        final String caption = (!TextUtils.isEmpty(uploadInfo.getCaption())) ? uploadInfo.getCaption() : defaultCaption;
                        final String photoAuthor = uploadInfo.getAuthorName();
                        if (platformAccount instanceof SharePlatform) {
                            final SharePlatform platformAccount = UploadToPlatformActivity.this.platformAccount;
                            // The URL is built from the upload result's user and photo ids, and it
                            // is reused as the share link and in every report.
                            final String photoUrl = SharePlatforms.buildShareUrl(platformAccount, uploadInfo.getUploadResult().getUserId(), uploadInfo.getUploadResult().getPhotoId(), null);

                            SharePlatform.ShareListener shareListener = new SharePlatform.ShareListener() {
                                @Override
                                public void onSuccess(SharePlatform sharePlatform, Map<String, Object> data) {
                                    ToastUtil.notifyInPendingActivity(null, GifshowApplication.getInstance().getString(R.string.share_success));
                                    ShareReporter.reportSuccess(photo, platformAccount.getPlatformName(), photoUrl, true, false);
                                    finish();
                                }

                                @Override
                                public void onCancel(SharePlatform sharePlatform, Map<String, Object> extra) {
                                    ShareReporter.reportCancel(photo, platformAccount.getPlatformName(), photoUrl, true, false);
                                    finish();
                                }

                                @Override
                                public void onError(Throwable throwable, Map<String, Object> extra) {
                                    ToastUtil.alertInPendingActivity(null, GifshowApplication.getInstance().getString(R.string.share_failed));
                                    ShareReporter.reportFailure(photo, platformAccount.getPlatformName(), Log.getStackTraceString(throwable), photoUrl, true, false);
                                    finish();
                                }
                            };
                            SharePlatform.ShareParams shareParams;

                            SharePlatform.PhotoShareParams photoShareParams = new SharePlatform.PhotoShareParams();
                            photoShareParams.photo = photo;
                            photoShareParams.imageFile = new File(uploadInfo.getFilePath());
                            // setContext returns the params typed as ShareParams; the cast back
                            // further down requires the returned object to be a PhotoShareParams.
                            shareParams = photoShareParams.setContext(UploadToPlatformActivity.this);
                            shareParams.text = caption;
                            shareParams.userName = photoAuthor;
                            shareParams.url = photoUrl;
                            photoShareParams = (SharePlatform.PhotoShareParams) shareParams;

                            // The attempt is reported before performShare, so it is logged even if
                            // the share never calls back.
                            ShareReporter.reportShare(photo, platformAccount.getPlatformName(), photoUrl, true, false);
                            new PhotoShareController(UploadToPlatformActivity.this, photo).performShare(platformAccount, photoShareParams, shareListener);
                            shareStarted = true;
                        } else {
                            finish();
                        }
                    }
                };
                // The 1000 ms delay keeps the dialog up for a second before the task dismisses it
                // and starts the share.
                handler.postDelayed(pendingShareTask, 1000);
            } else {
                finish();
            }
        } catch (Throwable e) {
            ErrorLogger.logException("parsesharecontext", e);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume shareStarted is still false; once the share has launched, coming
        // back to the foreground means the platform screen was left, so the activity closes.
        if (shareStarted) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Removing the callback keeps a share that has not run yet from touching the dialog and
        // starting after the activity is gone.
        if (pendingShareTask != null) {
            handler.removeCallbacks(pendingShareTask);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The first back press is swallowed and only sets the flag; the second one performs the
        // normal back action.
        if (backPressed) {
            super.onBackPressed();
        } else {
            backPressed = true;
        }
    }
}
