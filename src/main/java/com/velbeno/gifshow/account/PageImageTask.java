/*
 * Finishes a page share that has a photo: once the superclass has written the photo image to the
 * target file, onFileSaved fills ShareParams from the PageShareModel and calls shareLink on the
 * platform, relaying each outcome to the caller's listener. PageShareHelper passes the same
 * activity twice, once to the superclass and once as hostActivity for the finishing check. A
 * skipped load and a cancellation are handled by their own overrides: the caller hears of a failed
 * cover, but a cancel is only logged.
 */
package com.velbeno.gifshow.account;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.tag.model.PageShareModel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * PhotoBitmapSaveTask used for page shares. Once the photo image is saved to the given file, it
 * passes that file and the page model to the platform's shareLink.
 */
final class PageImageTask extends PhotoBitmapSaveTask {
    final SharePlatform.ShareListener listener;
    final SharePlatform platform;
    final PageShareModel shareModel;
    final GifshowActivity hostActivity;

    PageImageTask(GifshowActivity activity, File file, SharePlatform.ShareListener shareListener, SharePlatform sharePlatform, PageShareModel pageShareModel, GifshowActivity gifshowActivity) {
        super(activity, file);
        this.listener = shareListener;
        this.platform = sharePlatform;
        this.shareModel = pageShareModel;
        this.hostActivity = gifshowActivity;
    }

    @Override
    protected final void onFileSaved(File file) {
        // If the host activity is finishing, nothing is shared and the caller's listener is never
        // called.
        if (!this.hostActivity.isFinishing()) {
            // This cast relies on PageShareHelper creating this task only for LinkShareable
            // platforms.
            LinkShareable shareable = (LinkShareable) this.platform;
            SharePlatform.ShareParams shareParams = new SharePlatform.ShareParams();
            shareParams.imageFile = file;
            shareParams.thumbnailUrl = this.shareModel.coverUrl;
            shareParams.description = this.shareModel.description;
            shareParams.text = this.shareModel.caption;
            shareParams.url = this.shareModel.url;
            shareParams.userName = this.shareModel.authorName;
            // Unlike ShareImageCallback, this relay logs nothing on success and only forwards each
            // result when a listener was given.
            shareable.shareLink(shareParams, new SharePlatform.ShareListener() {
                @Override
                public final void onSuccess(SharePlatform target, Map<String, Object> map) {
                    if (PageImageTask.this.listener != null) {
                        PageImageTask.this.listener.onSuccess(target, map);
                    }
                }

                @Override
                public final void onError(Throwable e, Map<String, Object> map) {
                    if (PageImageTask.this.listener != null) {
                        PageImageTask.this.listener.onError(e, map);
                    }
                }

                @Override
                public final void onCancel(SharePlatform target, Map<String, Object> map) {
                    if (PageImageTask.this.listener != null) {
                        PageImageTask.this.listener.onCancel(target, map);
                    }
                }
            });
        }
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // A cancelled task is only logged, with the current user id, the platform name and the
        // page url, and the listener gets no onCancel.
        ShareLogger.logCancel(GifshowApplication.entityInfo.getId(), this.platform.getPlatformName(), this.shareModel.url, null);
    }

    @Override
    protected final void onLoadSkipped() {
        super.onLoadSkipped();
        if (this.listener != null) {
            // A skipped load becomes an error for the caller, with an empty map rather than null
            // as the extras.
            Exception coverImageGenerateFailed = new Exception("coverImageGenerateFailed");
            this.listener.onError(coverImageGenerateFailed, new HashMap());
        }
    }
}
