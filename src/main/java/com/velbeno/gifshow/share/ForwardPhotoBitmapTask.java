/*
 * Writes a loaded bitmap of the photo to the sdcard root as a full-quality JPEG, records the
 * photo's user and photo ids against that file, and tells the user it was saved. Any failure is
 * logged and the partly written file removed; a null bitmap does nothing and shows no message.
 */
package com.velbeno.gifshow.share;

import android.graphics.Bitmap;
import android.util.Log;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.camera.model.VideoContext;
import com.velbeno.gifshow.core.VideoContextHelper;
import com.velbeno.gifshow.util.MediaFileUtils;
import com.velbeno.gifshow.util.PhotoBitmapTask;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;

final class ForwardPhotoBitmapTask extends PhotoBitmapTask {
    final ForwardShare forwardShare;

    ForwardPhotoBitmapTask(ForwardShare forwardShare, BaseActivity activity) {
        super(activity, 0);
        this.forwardShare = forwardShare;
    }

    @Override
    protected final void onBitmapLoaded(Bitmap bitmap) {
        java.io.FileOutputStream fos = null;
        if (bitmap != null) {
            File photoFile = null;
            try {
                // The name takes the extension of the cover thumbnail URL even though the content
                // written is always JPEG; an empty photo id falls back to a key built from that
                // URL.
                String extension = MediaFileUtils.getUrlExtension(this.forwardShare.photo.getCoverThumbnailUrl());
                if (StringUtils.isEmpty(this.forwardShare.photo.getPhotoId())) {
                    photoFile = new File(App.sdcardRootDir, MediaFileUtils.buildUrlKey(this.forwardShare.photo.getCoverThumbnailUrl(), extension));
                } else {
                    photoFile = new File(App.sdcardRootDir, this.forwardShare.photo.getPhotoId() + extension);
                }
                if (!photoFile.exists()) {
                    photoFile.createNewFile();
                }
                fos = new FileOutputStream(photoFile);
                // A false result from compress becomes an exception so the catch deletes the file
                // as for any other failure.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                    throw new java.io.IOException("Bitmap compression failed");
                }
                VideoContextHelper.getInstance().saveVideoContext(this.forwardShare.activity, photoFile,
                        new VideoContext().setUserId(this.forwardShare.photo.getUserId()).setPhotoId(this.forwardShare.photo.getPhotoId()).toString());
                ToastUtil.info(R.string.qt);
            } catch (Exception e) {
                Log.e("ForwardPhotoBitmapTask", "Failed to save photo", e);
                if (photoFile != null) {
                    photoFile.delete();
                }
            } finally {
                IOUtils.closeQuietly(fos);
                // The bitmap is recycled on every path, so nothing may use it after this method.
                bitmap.recycle();
            }
        }
    }
}
