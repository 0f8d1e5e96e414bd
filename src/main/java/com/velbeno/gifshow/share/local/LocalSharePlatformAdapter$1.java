/*
 * Background task that turns a local image file into a share thumbnail and hands it to the owning
 * adapter's post method. doInBackground decodes the file within the adapter's thumbnail size
 * limit. For image paths on adapters that crop or watermark, it also centre-crops the bitmap and
 * stamps watermarkName on it. onPostExecute writes the result as a JPEG file in App.filesDir and
 * posts it with title and shareUrl. The adapter's flags are read again in each step, and
 * logEnabled gates every forward log this task writes.
 */
package com.velbeno.gifshow.share.local;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.media.LogoFilter;
import com.velbeno.gifshow.http.KwaiError;
import com.velbeno.gifshow.share.ShareLogUtil;
import com.velbeno.gifshow.util.BitmapUtils;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

final class LocalSharePlatformAdapter$1 extends ProgressTask {
    final LocalSharePlatformAdapter adapter;
    final File file;
    final String watermarkName;
    final String title;
    final String shareUrl;
    /**
     * Set from the isLivestream argument by the adapter's shareImage, so cancel and failure logs
     * are written only for live-stream shares.
     */
    final boolean logEnabled;

    LocalSharePlatformAdapter$1(LocalSharePlatformAdapter adapter, BaseActivity activity, File file, String watermarkName, String title, String shareUrl, boolean logEnabled) {
        super(activity);
        this.adapter = adapter;
        this.file = file;
        this.watermarkName = watermarkName;
        this.title = title;
        this.shareUrl = shareUrl;
        this.logEnabled = logEnabled;
    }

    @Override
    protected final void onCancelled(Object obj) {
        Bitmap thumb = (Bitmap) obj;
        super.onCancelled(thumb);
        if (logEnabled) {
            ShareLogUtil.logForwardCancel(null, this.adapter.getAdapterName(), shareUrl);
        }
    }

    @Override
    protected final Object doInBackground(Object... params) {
        Bitmap bitmap = BitmapUtils.decodeBitmap(file, this.adapter.getShareThumbSizeLimit(), this.adapter.getShareThumbSizeLimit(), false);
        // Cropping and watermarking need all of these: a decoded bitmap, a path matching the image
        // pattern, and at least one of the two adapter flags. Otherwise the decoded bitmap,
        // possibly null, is returned unchanged.
        if (bitmap != null && MediaFileUtils.getImagePattern().matcher(file.getAbsolutePath()).matches() && (this.adapter.needCrop2Square() || this.adapter.needLogoFilter())) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Bitmap newBitmap = bitmap;
            if (this.adapter.needCrop2Square()) {
                // Centre-crop to a square
                int shiftX;
                int shiftY;
                // Example: a 1080x1920 bitmap gives size 1080, shiftX 0 and shiftY (1920-1080)/2 =
                // 420, so the source rect is (0,420)-(1080,1500). An odd difference rounds down,
                // so the extra pixel is dropped on the far side.
                int size = Math.min(w, h);
                shiftX = 0;
                shiftY = 0;
                if (w > h) {
                    shiftX = (w - h) / 2;
                } else {
                    shiftY = (h - w) / 2;
                }
                newBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                new Canvas(newBitmap).drawBitmap(bitmap, new Rect(shiftX, shiftY, shiftX + size, shiftY + size), new Rect(0, 0, size, size), null);
            }
            Bitmap bApplyLogo = LogoFilter.addWatermark(newBitmap, watermarkName);
            // When addWatermark returns a new bitmap, the one it was drawn from is recycled. A
            // null or identical result keeps newBitmap, so a failed watermark still shares the
            // cropped image.
            if (bApplyLogo != null && bApplyLogo != newBitmap) {
                newBitmap.recycle();
            } else {
                bApplyLogo = newBitmap;
            }
            bitmap = bApplyLogo;
        }
        return bitmap;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Bitmap bitmap = (Bitmap) obj;
        // A null result from decoding only shows a toast; nothing is posted or logged.
        if (bitmap == null) {
            ToastUtil.alert(App.getInstance().getString(R.string.rw));
            return;
        }
        File thumbFile = null;
        FileOutputStream fos = null;
        try {
            thumbFile = MediaFileUtils.createTimestampFile(App.filesDir, ".jpg");
            fos = new FileOutputStream(thumbFile);
            // compress reports failure by returning false, so it is turned into an exception to
            // reach the same cleanup as an I/O error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)) {
                throw new java.io.IOException("Bitmap compression failed");
            }
            String sharePlatformTitle = title;
            String sharePlatformDescription = title;
            // Without subtitle support the title doubles as the description; with it,
            // watermarkName becomes the description.
            if (this.adapter.hasSubTitle()) {
                sharePlatformDescription = watermarkName;
            }
            if (!this.adapter.post(sharePlatformTitle, sharePlatformDescription, shareUrl, null, thumbFile)) {
                ToastUtil.alert(App.getInstance().getString(R.string.rw));
                if (logEnabled) {
                    ShareLogUtil.logForwardFail(null, this.adapter.getAdapterName(), "post failed", shareUrl);
                }
            }
        } catch (Exception e) {
            // The thumbnail file is deleted only on an exception; after post returns false it
            // stays on disk.
            if (thumbFile != null) {
                thumbFile.delete();
            }
            ToastUtil.alert(App.getInstance().getString(R.string.rw));
            if (logEnabled) {
                ShareLogUtil.logForwardFail(null, this.adapter.getAdapterName(), KwaiError.toString(e), shareUrl);
            }
        } finally {
            // The bitmap is recycled on every path once this method starts writing, so post has to
            // work from thumbFile, not from the bitmap.
            IOUtils.closeQuietly(fos);
            bitmap.recycle();
        }
    }
}
