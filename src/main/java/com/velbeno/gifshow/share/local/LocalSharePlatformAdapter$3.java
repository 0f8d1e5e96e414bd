/*
 * Background task that forwards an image Photo through the owning adapter. PhotoBitmapTask's
 * loading, extended here by loadBitmap, fetches the photo's bitmap within the thumbnail limit
 * passed in. When the adapter asks for it, the bitmap is then centre-cropped and watermarked with
 * the author's name. onBitmapLoaded writes it as a JPEG thumbnail file and posts it with captions
 * built from the photo's metadata. Every cancel and failure is logged against the photo and
 * shareUrl.
 */
package com.velbeno.gifshow.share.local;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.media.LogoFilter;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.share.ShareLogUtil;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.PhotoBitmapTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

final class LocalSharePlatformAdapter$3 extends PhotoBitmapTask {
    final LocalSharePlatformAdapter adapter;
    final Photo photo;
    final String shareUrl;

    LocalSharePlatformAdapter$3(LocalSharePlatformAdapter adapter, BaseActivity activity, int thumbSizeLimit, Photo photo, String shareUrl) {
        super(activity, thumbSizeLimit);
        this.adapter = adapter;
        this.photo = photo;
        this.shareUrl = shareUrl;
    }

    @Override
    protected final void onCancelled(Object obj) {
        Bitmap thumb = (Bitmap) obj;
        super.onCancelled(thumb);
        ShareLogUtil.logForwardCancel(photo, this.adapter.getAdapterName(), shareUrl);
    }

    @Override
    protected final Bitmap loadBitmap(Photo... qPhotos) {
        Bitmap bitmap = super.loadBitmap(qPhotos);
        if (bitmap != null && photo.isImage() && (this.adapter.needCrop2Square() || this.adapter.needLogoFilter())) {
            int shiftX;
            int shiftY;
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Bitmap newBitmap = bitmap;
            if (this.adapter.needCrop2Square()) {
                // Centre-crop to a square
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
            Bitmap bApplyLogo = LogoFilter.addWatermark(newBitmap, photo.getUserName());
            // A distinct watermarked bitmap replaces the cropped one, which is recycled. A null or
            // identical result keeps the cropped bitmap.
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
    protected final void onBitmapLoaded(Bitmap bitmap) {
        // A null bitmap shows a toast and returns without a failure log.
        if (bitmap == null) {
            ToastUtil.alert(App.getInstance().getString(R.string.hp));
            return;
        }
        FileOutputStream fos = null;
        File thumbFile = null;
        try {
            // The name's extension is copied from the cover thumbnail URL; the bytes are written
            // as JPEG at quality 85.
            String thumbExt = MediaFileUtils.getUrlExtension(photo.getCoverThumbnailUrl());
            thumbFile = MediaFileUtils.createTimestampFile(App.filesDir, thumbExt);
            fos = new FileOutputStream(thumbFile);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos)) {
                throw new java.io.IOException("Bitmap compression failed");
            }
            String sharePlatformTitle;
            String sharePlatformDescription;
            // With subtitle support, the caption is the title (or a fallback string when the
            // caption is empty) and the author's name is the description. Otherwise both are
            // "name: caption"; for example, user ann and caption sunset give "ann: sunset".
            // String.valueOf turns a null name into "null".
            if (this.adapter.hasSubTitle()) {
                sharePlatformTitle = StringUtils.isEmpty(photo.meta.caption) ? App.getInstance().getString(R.string.rv) : photo.meta.caption;
                sharePlatformDescription = photo.meta.user.getName();
            } else {
                sharePlatformDescription = new StringBuilder(String.valueOf(photo.meta.user.getName())).append(": ").append(StringUtils.isEmpty(photo.meta.caption) ? App.getInstance().getString(R.string.rv) : photo.meta.caption).toString();
                sharePlatformTitle = sharePlatformDescription;
            }
            if (!this.adapter.post(sharePlatformTitle, sharePlatformDescription, shareUrl, photo, thumbFile)) {
                ToastUtil.alert(App.getInstance().getString(R.string.hp));
                ShareLogUtil.logForwardFail(photo, this.adapter.getAdapterName(), "post failed", shareUrl);
            }
        } catch (Exception e) {
            // Only an exception removes the thumbnail file. The failure log carries the
            // exception's class name and message joined by a colon.
            if (thumbFile != null) {
                thumbFile.delete();
            }
            ToastUtil.alert(App.getInstance().getString(R.string.hp));
            ShareLogUtil.logForwardFail(photo, this.adapter.getAdapterName(), e.getClass().getName() + ":" + e.getMessage(), shareUrl);
        } finally {
            // Once a non-null bitmap arrives, the stream is closed and the bitmap recycled on
            // every path.
            IOUtils.closeQuietly(fos);
            bitmap.recycle();
        }
    }
}
