/*
 * Turns a fetched page cover into a link share. onDrawable takes the bitmap, writes it to disk,
 * builds ShareParams from the PageShareModel and calls shareLink. The listener it passes logs
 * success and forwards each outcome to the caller's listener when one is set. PageShareHelper
 * fixes the platform, model and listener at construction.
 */
package com.velbeno.gifshow.account;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.account.shareable.LinkShareable;
import com.velbeno.gifshow.tag.model.PageShareModel;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.image.DrawableCallback;

import java.io.File;
import java.util.Map;

/**
 * Fresco callback for page shares without a photo. It saves the downloaded cover to
 * imageForPageShare.jpg at quality 100 and then calls shareLink.
 */
final class ShareImageCallback implements DrawableCallback {
    final SharePlatform platform;
    final PageShareModel shareModel;
    final SharePlatform.ShareListener listener;

    ShareImageCallback(SharePlatform sharePlatform, PageShareModel pageShareModel, SharePlatform.ShareListener shareListener) {
        this.platform = sharePlatform;
        this.shareModel = pageShareModel;
        this.listener = shareListener;
    }

    @Override
    public final void onDrawable(Drawable drawable) {
        try {
            // Only a BitmapDrawable yields a bitmap, and any other drawable passes null to
            // saveBitmap.
            Bitmap bitmap = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
            // This is the same file that PageImageTask writes for shares with a photo.
            File file = new File(GifshowApplication.filesDir, "imageForPageShare.jpg");
            BitmapUtil.saveBitmap(bitmap, file.getAbsolutePath(), 100);
            // The cast is valid because shareWithPlatform checks LinkShareable before creating
            // this callback.
            LinkShareable shareable = (LinkShareable) this.platform;
            SharePlatform.ShareParams shareParams = new SharePlatform.ShareParams();
            shareParams.imageFile = file;
            shareParams.thumbnailUrl = this.shareModel.coverUrl;
            shareParams.description = this.shareModel.description;
            shareParams.text = this.shareModel.caption;
            shareParams.url = this.shareModel.url;
            shareParams.userName = this.shareModel.authorName;
            shareable.shareLink(shareParams, new SharePlatform.ShareListener() {
                @Override
                public final void onSuccess(SharePlatform target, Map<String, Object> map) {
                    // Success is logged with the current user id, the platform name and the page
                    // url before the caller hears of it, while errors and cancels are forwarded
                    // without logging.
                    ShareLogger.logSuccess(GifshowApplication.entityInfo.getId(), ShareImageCallback.this.platform.getPlatformName(), ShareImageCallback.this.shareModel.url, null);
                    if (ShareImageCallback.this.listener != null) {
                        ShareImageCallback.this.listener.onSuccess(target, map);
                    }
                }

                @Override
                public final void onError(Throwable e, Map<String, Object> map) {
                    if (ShareImageCallback.this.listener != null) {
                        ShareImageCallback.this.listener.onError(e, map);
                    }
                }

                @Override
                public final void onCancel(SharePlatform target, Map<String, Object> map) {
                    if (ShareImageCallback.this.listener != null) {
                        ShareImageCallback.this.listener.onCancel(target, map);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception while saving or sharing is logged and passed to the listener's
            // onError.
            ThrowableExtension.printStackTrace(e);
            if (this.listener != null) {
                // Unlike the shareLink relay, this error path passes null extras, so a listener
                // must cope with a null map.
                this.listener.onError(e, null);
            }
        }
    }
}
