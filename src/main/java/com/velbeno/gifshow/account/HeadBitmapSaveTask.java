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

/**
 * Saves a user's big avatar to outputFile at quality 85, reporting through onFileSaved or
 * onLoadSkipped.
 */
public abstract class HeadBitmapSaveTask
        extends DialogUtil.DialogTask {
    private final File outputFile;

    @Override
    protected final Object doInBackground(Object[] paramArrayOfParams) {
        return saveBitmap((UserInfo[]) paramArrayOfParams);
    }

    @Override
    public final void onPostExecute(Object paramObject) {
        paramObject = (File) paramObject;
        super.onPostExecute(paramObject);
        // A null result always calls onLoadSkipped, even when cancelled. A file saved after
        // cancellation is not reported.
        if (paramObject == null) {
            onLoadSkipped();
        } else if (!isCancelled()) {
            onFileSaved((File) paramObject);
        }
    }

    public HeadBitmapSaveTask(GifshowActivity activity, File outputFile) {
        super(activity);
        this.outputFile = outputFile;
    }

    private File saveBitmap(UserInfo... paramVarArgs) {
        try {
            // Only the first UserInfo is used. Any failure, including a missing argument, is
            // logged and returns null.
            BitmapUtil.saveToFile(getHeadBitmap(paramVarArgs[0]), this.outputFile.getAbsolutePath(), 85);
            return this.outputFile;
        } catch (Exception localException) {
            ErrorLogger.logException("loadbitmap", localException);
        }
        return null;
    }

    private static Bitmap getHeadBitmap(UserInfo info) {
        Bitmap localBitmap = null;
        HeadImageSize headImageSize = HeadImageSize.BIG;
        // headUrls becomes an array, or null when absent. The same BIG size is passed for all
        // three size arguments.
        ImageRequest[] id = ImageRequestFactory.buildRequests(
                info.mHeadUrls == null ? null : info.mHeadUrls.toArray(new CdnInfo[info.mHeadUrls.size()]),
                info.mHeadUrl,
                ImageRequestFactory.buildAvatarCacheKey(info.mHeadUrls, info.mHeadUrl, headImageSize),
                null,
                null,
                headImageSize.getSize(),
                headImageSize.getSize(),
                headImageSize.getSize());
        DrawableFuture drawableFuture = DrawableFuture.create();
        // Only the first request is fetched. A drawable that is not a BitmapDrawable, or a failed
        // wait, yields null.
        FrescoImages.fetchDrawable(id[0], drawableFuture);
        try {
            Object obj = drawableFuture.awaitDrawable();
            if (!(obj instanceof BitmapDrawable)) {
                return localBitmap;
            }
            localBitmap = ((BitmapDrawable) obj).getBitmap();
            return localBitmap;
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return localBitmap;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    protected abstract void onFileSaved(File paramFile);

    protected void onLoadSkipped() {
    }
}
