/*
 * Background job that writes a rendered text bitmap to a PNG whose name combines the asset id with
 * the current time, then posts an AssetReplaceTask with that path to the manager's handler.
 */
package com.velbeno.gifshow.widget.adv;

import android.graphics.Bitmap;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.util.BitmapUtil;

import java.io.IOException;

final class BitmapSaveTask implements Runnable {
    final AdvActionManager manager;
    final long assetId;
    final Bitmap bitmap;

    BitmapSaveTask(AdvActionManager mgr, long assetId, Bitmap bitmap) {
        this.manager = mgr;
        this.assetId = assetId;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        final String dstPath = GifshowApplication.advTextTmpDir.getAbsolutePath()
            + "/text_" + assetId
            + '_' + System.currentTimeMillis() + ".png";
        try {
            BitmapUtil.saveBitmap(bitmap, dstPath, 100);
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            return;
        } finally {
            manager.mainHandler.post(
                new AssetReplaceTask(this, dstPath));
        }
    }
}
