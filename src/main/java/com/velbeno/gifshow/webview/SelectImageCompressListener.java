/*
 * Builds the page's image result once the compressor reports a finished file. It records the
 * file's pixel size from its header, its file type and its bytes as Base64, as a single-item image
 * list. Delivery to the page is then posted to the main thread. A failed compression answers the
 * page's callback directly with error code 412.
 */
package com.velbeno.gifshow.webview;

import android.graphics.BitmapFactory;

import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.webview.jsmodel.component.SelectImageResult;
import com.velbeno.utility.AppUtils;
import com.velbeno.utility.FileCompressor;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class SelectImageCompressListener implements FileCompressor.CompressCallback {
    final SelectImageCallback callback;
    final long startTime;

    SelectImageCompressListener(SelectImageCallback selectImageCallback, long startTime) {
        this.callback = selectImageCallback;
        this.startTime = startTime;
    }

    @Override
    public final void onCompressStart() {
    }

    @Override
    public final void onCompressed(String srcPath) {
        // Logs the time since the picker result arrived, measured from the start time captured in
        // SelectImageCallback.
        Log.debug("compress", "block complete " + (System.currentTimeMillis() - this.startTime));
        // A second timer measures only the time spent building the result below.
        long l = System.currentTimeMillis();
        // Only the bounds are decoded to report the image size
        BitmapFactory.Options onPick = new BitmapFactory.Options();
        onPick.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, onPick);
        SelectImageResult result = new SelectImageResult();
        SelectImageResult.SelectImageItem image = new SelectImageResult.SelectImageItem();
        image.mWidth = onPick.outWidth;
        image.mHeight = onPick.outHeight;
        image.mPath = srcPath;
        image.mFileType = StringUtils.getFileType(srcPath);
        // The whole compressed file goes to the page as Base64, so the page's size limits also
        // bound this string.
        image.mData = FileUtil.readFileBase64(new File(srcPath));
        List<SelectImageResult.SelectImageItem> images = new ArrayList<>();
        images.add(image);
        result.mImages = images;
        Log.debug("compress", "complete " + (System.currentTimeMillis() - l));
        // The result is built here, and only the page callback is posted to the main thread,
        // through SelectImageDeliverRunnable.
        AppUtils.runOnMainThread(new SelectImageDeliverRunnable(this, result));
    }

    @Override
    public final void onCompressFailed(String reason) {
        this.callback.task.callJs(this.callback.params.mCallback, new JsErrorResult(412, 2131166250));
    }
}
