/*
 * Background task that prepares a local video file for the owning adapter and posts it with title
 * and shareUrl. When the adapter crops or watermarks, doInBackground transcodes the file into a
 * cached copy in App.filesDir stamped with watermarkName. Otherwise the source file passes through
 * unchanged, and onPostExecute posts whichever file it got.
 */
package com.velbeno.gifshow.share.local;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.media.util.MediaInfoReader;
import com.velbeno.gifshow.media.VideoTranscoder;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;

import java.io.File;
import java.util.Locale;

final class LocalSharePlatformAdapter$2 extends ProgressTask {
    final LocalSharePlatformAdapter adapter;
    final File file;
    final String watermarkName;
    final String title;
    final String shareUrl;

    LocalSharePlatformAdapter$2(LocalSharePlatformAdapter adapter, BaseActivity activity, File file, String watermarkName, String title, String shareUrl) {
        super(activity);
        this.adapter = adapter;
        this.file = file;
        this.watermarkName = watermarkName;
        this.title = title;
        this.shareUrl = shareUrl;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if (this.adapter.needCrop2Square() || this.adapter.needLogoFilter()) {
            // Transcoded copy is cached under a name derived from the source, crop mode and country
            File compressTargetFile = new File(App.filesDir, file.getName() + "logo" + (this.adapter.needCrop2Square() ? "square" : "") + Locale.getDefault().getCountry() + MediaFileUtils.getUrlExtension(file.getAbsolutePath()).toLowerCase());
            // A non-empty file under that name is returned without transcoding, so the transcode
            // runs again only when the cached copy is missing or empty.
            if (compressTargetFile.exists() && compressTargetFile.length() > 0) {
                return compressTargetFile;
            }
            new VideoTranscoder(file, compressTargetFile, this.adapter.needCrop2Square(), new MediaInfoReader(file.getAbsolutePath()).read(), watermarkName).transcode();
            return compressTargetFile;
        }
        return file;
    }

    @Override
    public final void onPostExecute(Object obj) {
        File compressed = (File) obj;
        super.onPostExecute(compressed);
        // A missing or empty result file and a false return from post end the same way, with one
        // toast and no log. The title goes in as the description, while the title argument is
        // null.
        if (!compressed.exists() || compressed.length() <= 0 || !this.adapter.post(null, title, shareUrl, null, compressed)) {
            ToastUtil.alert(App.getInstance().getString(R.string.rw));
        }
    }
}
