/*
 * Saves a photo's large image to a fixed output file as a dialog task. The first Photo argument is
 * fetched through the image pipeline, its bitmap is written at quality 100, and the saved file, or
 * null on failure, reaches onPostExecute. There onFileSaved runs for a saved file when the task is
 * not cancelled, and onLoadSkipped runs for a null result.
 */
package com.velbeno.gifshow.account;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.PhotoImageSize;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.image.DrawableFuture;
import com.velbeno.image.FrescoImages;

import java.io.File;

public abstract class PhotoBitmapSaveTask
        extends DialogUtil.DialogTask {
    private final File outputFile;

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only params[0] is read; an empty array throws inside saveBitmap and becomes a null
        // result there.
        return saveBitmap((Photo[]) params);
    }

    @Override
    public final void onPostExecute(Object savedFile) {
        savedFile = (File) savedFile;
        super.onPostExecute(savedFile);
        // Null means loading or saving failed; onFileSaved is skipped when the task has been
        // cancelled.
        if (savedFile == null) {
            onLoadSkipped();
        } else if (!isCancelled()) {
            onFileSaved((File) savedFile);
        }
    }

    public PhotoBitmapSaveTask(GifshowActivity activity, File outputFile) {
        super(activity);
        this.outputFile = outputFile;
    }

    private File saveBitmap(Photo... args) {
        try {
            // Any exception while loading or saving is logged and yields null, which onPostExecute
            // maps to onLoadSkipped.
            BitmapUtil.saveToFile(loadPhotoBitmap(args[0]), this.outputFile.getAbsolutePath(), 100);
            return this.outputFile;
        } catch (Exception e) {
            ErrorLogger.logException("loadbitmap", e);
        }
        return null;
    }

    private static Bitmap loadPhotoBitmap(Photo photo) {
        Bitmap bitmap = null;
        ImageRequest[] imageRequest = ImageRequestFactory.buildPhotoRequests(photo, PhotoImageSize.LARGE);
        DrawableFuture drawableFuture = DrawableFuture.create();
        FrescoImages.fetchDrawable(imageRequest[0], drawableFuture);
        try {
            Object drawable = drawableFuture.awaitDrawable();
            // A null or non-bitmap drawable gives a null bitmap, which is still passed to the save
            // call.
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
