/*
 * Background task that forwards a video Photo through the owning adapter, using the cached video
 * file that forwardVideo located. doInBackground returns either that file or a copy transcoded
 * with a square crop and the author's name as watermark. That copy is reused from App.filesDir
 * when already present. onPostExecute builds captions from the photo's metadata the same way as
 * the image forward and posts the file. Every failure and cancel is logged against the photo.
 */
package com.velbeno.gifshow.share.local;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.media.util.MediaInfoReader;
import com.velbeno.gifshow.media.VideoTranscoder;
import com.velbeno.gifshow.share.ShareLogUtil;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;

import java.io.File;
import java.util.Locale;

final class LocalSharePlatformAdapter$4 extends ProgressTask {
    final LocalSharePlatformAdapter adapter;
    final Photo photo;
    final File file;
    final String shareUrl;

    LocalSharePlatformAdapter$4(LocalSharePlatformAdapter adapter, BaseActivity activity, Photo photo, File file, String shareUrl) {
        super(activity);
        this.adapter = adapter;
        this.photo = photo;
        this.file = file;
        this.shareUrl = shareUrl;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (this.adapter.needCrop2Square() || this.adapter.needLogoFilter()) {
            // Transcoded copy is cached under a name derived from the photo, crop mode and country
            File compressTargetFile = new File(App.filesDir, photo.getTitle() + "logo" + (this.adapter.needCrop2Square() ? "square" : "") + Locale.getDefault().getCountry() + MediaFileUtils.getUrlExtension(file.getAbsolutePath()).toLowerCase());
            // Example: title p9 with square crop and country US names the file p9logosquareUS
            // followed by the lower-cased extension. A non-empty file of that name skips
            // transcoding.
            if (compressTargetFile.exists() && compressTargetFile.length() > 0) {
                return compressTargetFile;
            }
            new VideoTranscoder(file, compressTargetFile, this.adapter.needCrop2Square(), new MediaInfoReader(file.getAbsolutePath()).read(), photo.getUserName()).transcode();
            return compressTargetFile;
        }
        return file;
    }

    @Override
    public final void onPostExecute(Object obj) {
        File compressed = (File) obj;
        super.onPostExecute(compressed);
        // File.length returns 0 for a missing file, so this one check sends both missing and empty
        // results to the "file not exist" log below.
        if (compressed.length() > 0) {
            String sharePlatformTitle;
            String sharePlatformDescription;
            // Same caption rules as the image forward. With subtitles, the caption (or its
            // fallback) is the title and the author's name the description; otherwise one "name:
            // caption" string serves as both.
            if (this.adapter.hasSubTitle()) {
                sharePlatformTitle = StringUtils.isEmpty(photo.meta.caption) ? App.getInstance().getString(R.string.rv) : photo.meta.caption;
                sharePlatformDescription = photo.meta.user.getName();
            } else {
                sharePlatformDescription = new StringBuilder(String.valueOf(photo.meta.user.getName())).append(": ").append(StringUtils.isEmpty(photo.meta.caption) ? App.getInstance().getString(R.string.rv) : photo.meta.caption).toString();
                sharePlatformTitle = sharePlatformDescription;
            }
            // The posted URL is the shareUrl captured when the task started, the same one the
            // logs keep.
            if (!this.adapter.post(sharePlatformTitle, sharePlatformDescription, shareUrl, photo, compressed)) {
                ToastUtil.alert(App.getInstance().getString(R.string.hp));
                ShareLogUtil.logForwardFail(photo, this.adapter.getAdapterName(), "post failed", shareUrl);
                // Both outcomes of post return here, so only a zero-length file reaches the code
                // after this block.
                return;
            }
            return;
        }
        ToastUtil.alert(App.getInstance().getString(R.string.hp));
        ShareLogUtil.logForwardFail(photo, this.adapter.getAdapterName(), "file not exist", shareUrl);
    }

    @Override
    protected final void onCancelled(Object obj) {
        // After the base class handles the cancel, a forward cancel is logged for the photo.
        super.onCancelled((File) obj);
        ShareLogUtil.logForwardCancel(photo, this.adapter.getAdapterName(), shareUrl);
    }
}
