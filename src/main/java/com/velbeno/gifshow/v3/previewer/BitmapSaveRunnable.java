/*
 * Writes a text bubble bitmap to a PNG in the text temp directory on a worker thread. It then
 * posts BitmapSavedRunnable to the main thread with the path, or with null when the write failed.
 */
package com.velbeno.gifshow.v3.previewer;

import android.graphics.Bitmap;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.utility.AppUtils;

import java.io.IOException;

final class BitmapSaveRunnable implements Runnable {
  final TextEditorPreviewFragment fragment;
  final long assetId;
  final Bitmap bitmap;

  BitmapSaveRunnable(TextEditorPreviewFragment fragment, long assetId, Bitmap bitmap) {
    this.fragment = fragment;
    this.assetId = assetId;
    this.bitmap = bitmap;
  }

  @Override
  public final void run() {
    // The millisecond timestamp gives each save of the same asset its own file name.
    String filePath = GifshowApplication.advTextTmpDir.getAbsolutePath()
        + "/text_" + assetId + "_" + System.currentTimeMillis() + ".png";
    try {
      BitmapUtil.saveBitmap(bitmap, filePath, 100);
    } catch (IOException e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      // No file to swap in: the completion then only clears the pending id.
      filePath = null;
    } finally {
      // Sitting in finally, the completion is posted after success and failure alike.
      AppUtils.runOnMainThread(new BitmapSavedRunnable(this, filePath));
    }
  }
}
