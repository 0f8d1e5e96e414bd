/*
 * Background task that shares a live-stream Photo through the owning adapter. PhotoBitmapTask
 * loads the stream's bitmap within the thumbnail limit. onBitmapLoaded saves it as a JPEG at
 * quality 85 and fills a localized string template with the author's name and caption. It then
 * posts title, description and thumbnail with the shareUrl built by shareLive. Cancels and
 * failures are logged against the photo.
 */
package com.velbeno.gifshow.share.local;

import android.graphics.Bitmap;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.share.ShareLogUtil;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.PhotoBitmapTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;

import java.io.File;
import java.io.IOException;

final class LocalSharePlatformAdapter$5 extends PhotoBitmapTask {
    final LocalSharePlatformAdapter adapter;
    final Photo photo;
    final String shareUrl;
    /**
     * Used only to look up the caption templates; shareLive passes the same activity here as for
     * the task itself.
     */
    final BaseActivity activity;

    LocalSharePlatformAdapter$5(LocalSharePlatformAdapter adapter, BaseActivity taskActivity, int thumbSizeLimit, Photo photo, String shareUrl, BaseActivity activity) {
        super(taskActivity, thumbSizeLimit);
        this.adapter = adapter;
        this.photo = photo;
        this.shareUrl = shareUrl;
        this.activity = activity;
    }

    @Override
    protected final void onCancelled(Object obj) {
        Bitmap thumb = (Bitmap) obj;
        super.onCancelled(thumb);
        ShareLogUtil.logForwardCancel(photo, this.adapter.getAdapterName(), shareUrl);
    }

    @Override
    protected final void onBitmapLoaded(Bitmap bitmap) {
        if (bitmap == null) {
            // Unlike the image forward, a null bitmap is also logged as a failure before the
            // toast.
            ShareLogUtil.logForwardFail(photo, this.adapter.getAdapterName(), "bitmap null", shareUrl);
            ToastUtil.alert(App.getInstance().getString(R.string.hp));
            return;
        }
        try {
            File thumbFile = MediaFileUtils.createTimestampFile(App.filesDir, ".jpg");
            BitmapUtils.saveBitmap(bitmap, thumbFile.getAbsolutePath(), 85);
            String sharePlatformTitle;
            String sharePlatformDescription;
            // Templates mark slots with "${0}" and "${1}", filled by plain string replacement.
            // With subtitles, the title comes from a caption template (or a no-caption string when
            // the caption is empty) and the description is the author's name. Otherwise one
            // string, holding the name alone or the name and caption, serves as both.
            if (this.adapter.hasSubTitle()) {
                sharePlatformTitle = StringUtils.isEmpty(photo.meta.caption) ? this.activity.getString(R.string.s3) : this.activity.getString(R.string.s5).replace("${0}", photo.meta.caption);
                sharePlatformDescription = photo.meta.user.getName();
            } else {
                if (StringUtils.isEmpty(photo.meta.caption)) {
                    sharePlatformTitle = this.activity.getString(R.string.a0m).replace("${0}", photo.meta.user.getName());
                    sharePlatformDescription = sharePlatformTitle;
                } else {
                    sharePlatformDescription = this.activity.getString(R.string.s4).replace("${0}", photo.meta.user.getName()).replace("${1}", photo.meta.caption);
                    sharePlatformTitle = sharePlatformDescription;
                }
            }
            if (!this.adapter.post(sharePlatformTitle, sharePlatformDescription, shareUrl, photo, thumbFile)) {
                ToastUtil.alert(App.getInstance().getString(R.string.hp));
                ShareLogUtil.logForwardFail(photo, this.adapter.getAdapterName(), "post failed", shareUrl);
            }
        } catch (IOException exp) {
            ToastUtil.alert(App.getInstance().getString(R.string.hp));
            ShareLogUtil.logForwardFail(photo, this.adapter.getAdapterName(), exp.getClass().getName() + ":" + exp.getMessage(), shareUrl);
        }
    }
}
