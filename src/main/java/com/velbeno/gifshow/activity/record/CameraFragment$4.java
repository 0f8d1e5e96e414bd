/*
 * Task that turns one raw preview frame into a Bitmap. doInBackground converts the frame and
 * writes a JPEG copy, and onPostExecute passes the result, or null after an IOException, to
 * CameraFragment.showPreviewBitmap. The frame bytes and recorder options are captured at
 * construction.
 */
package com.velbeno.gifshow.activity.record;

import android.graphics.Bitmap;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.media.util.MediaUtility;
import com.velbeno.gifshow.media.recorder.CameraRecorder$Options;
import com.velbeno.utility.AsyncTask;
import com.velbeno.gifshow.util.BitmapUtils;

import java.io.File;
import java.io.IOException;

final class CameraFragment$4 extends AsyncTask {
    final CameraFragment fragment;
    final byte[] val$data;
    final CameraRecorder$Options val$options;

    CameraFragment$4(CameraFragment fragment, CameraRecorder$Options options, byte[] data) {
        this.fragment = fragment;
        this.val$options = options;
        this.val$data = data;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadPreviewBitmap();
    }

    @Override
    protected final void onPostExecute(Object result) {
        CameraFragment.showPreviewBitmap(this.fragment, (Bitmap) result);
    }

    private Bitmap loadPreviewBitmap() {
        Bitmap bitmap = null;
        try {
            // Each run writes to the same dot-named file in App.filesDir, so it overwrites the
            // previous preview; getCanonicalPath can throw the IOException caught below.
            String path = new File(App.filesDir, ".preview.jpeg").getCanonicalPath();
            // The camera's preview format is mapped to MediaUtility's own format code, which
            // convertToBitmap takes as its pixel layout.
            int i = MediaUtility.toInternalFormat(this.fragment.cameraSession.getParameters().getPreviewFormat());
            // Rotations of 90 or 270 swap the axes: a 640x480 frame at rotation 90 gives a bitmap
            // 480 wide and 640 tall, while at 0 or 180 it stays 640x480.
            int k = this.val$options.rotation % 180 == 90 ? this.val$options.height : this.val$options.width;
            int m = this.val$options.rotation % 180 == 90 ? this.val$options.width : this.val$options.height;
            bitmap = Bitmap.createBitmap(k, m, Bitmap.Config.ARGB_8888);
            MediaUtility.convertToBitmap(this.val$data, this.val$data.length, i, this.val$options.width, this.val$options.height, this.val$options.rotation, this.val$options.flipped, bitmap);
            // JPEG quality 85; the bitmap in memory is what gets returned, not the saved file.
            BitmapUtils.saveBitmap(bitmap, path, 85);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }
}
