/*
 * Downloads a user's avatar at the big head size and writes it to a fixed output file, running as
 * a dialog task. doInBackground takes the first UserInfo, waits for the image pipeline to deliver
 * a drawable, and saves its bitmap at quality 85. onPostExecute then calls onFileSaved with the
 * file, or onLoadSkipped when saving failed. Subclasses implement onFileSaved and may override
 * onLoadSkipped.
 */
package com.velbeno.gifshow.account;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.UserInfo;
import com.velbeno.gifshow.image.tools.HeadImageSize;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.image.DrawableFuture;
import com.velbeno.image.FrescoImages;

import java.io.File;

public abstract class HeadBitmapSaveTask
        extends DialogUtil.DialogTask {
    private final File outputFile;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only params[0] is used; an empty array throws inside saveBitmap, which is caught there
        // and yields null.
        return saveBitmap((UserInfo[]) params);
    }

    @Override
    public final void onPostExecute(Object savedFile) {
        savedFile = (File) savedFile;
        super.onPostExecute(savedFile);
        // Null means saving failed; onFileSaved is skipped when the task has been cancelled.
        if (savedFile == null) {
            onLoadSkipped();
        } else if (!isCancelled()) {
            onFileSaved((File) savedFile);
        }
    }

    public HeadBitmapSaveTask(GifshowActivity activity, File outputFile) {
        super(activity);
        this.outputFile = outputFile;
    }

    private File saveBitmap(UserInfo... args) {
        try {
            // A null bitmap from getHeadBitmap is passed on as is; any exception from loading or
            // saving is logged and becomes a null result.
            BitmapUtil.saveToFile(getHeadBitmap(args[0]), this.outputFile.getAbsolutePath(), 85);
            return this.outputFile;
        } catch (Exception e) {
            ErrorLogger.logException("loadbitmap", e);
        }
        return null;
    }

    private static Bitmap getHeadBitmap(UserInfo info) {
        Bitmap bitmap = null;
        HeadImageSize headImageSize = HeadImageSize.BIG;
        // The BIG size feeds both the cache key and every size argument.
        ImageRequest[] requests = ImageRequestFactory.buildRequests(
                info.mHeadUrls == null ? null : info.mHeadUrls.toArray(new CdnInfo[info.mHeadUrls.size()]),
                info.mHeadUrl,
                ImageRequestFactory.buildAvatarCacheKey(info.mHeadUrls, info.mHeadUrl, headImageSize),
                null,
                null,
                headImageSize.getSize(),
                headImageSize.getSize(),
                headImageSize.getSize());
        DrawableFuture drawableFuture = DrawableFuture.create();
        // Only the first of the built requests is fetched.
        FrescoImages.fetchDrawable(requests[0], drawableFuture);
        try {
            Object drawable = drawableFuture.awaitDrawable();
            // A null or non-bitmap drawable gives a null bitmap rather than an error.
            if (!(drawable instanceof BitmapDrawable)) {
                return bitmap;
            }
            bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap;
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return bitmap;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    protected abstract void onFileSaved(File paramFile);

    protected void onLoadSkipped() {
    }
}
