/*
 * Result handler for an image pick. On RESULT_OK with a non-empty data string, it decodes that
 * string as a file path into a Bitmap bounded by width and height, using a background dialog task
 * bound to the current activity, and passes the Bitmap to callback. Any other result calls
 * callback with null at once.
 */
package com.velbeno.gifshow.record.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.util.BitmapUtil;
import com.velbeno.gifshow.util.DialogUtil;
import com.velbeno.utility.StringUtils;

import java.io.File;

public final class SelectImageUtil$1 implements GifshowActivity.ActivityResultListener {

    final SelectImageUtil.ImageSelectCallback callback;
    final int width;
    final int height;
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent resultIntent)
    {
        if (resultCode == Activity.RESULT_OK && resultIntent != null && !StringUtils.isEmpty(resultIntent.getDataString()))
        {

            (new DialogUtil.DialogTask<Object, Object>((GifshowActivity) App.getCurrentActivity()) {

                @Override
                protected final Object doInBackground(Object params[])
                {
                    // The data string is used directly as a file path, and width and height bound
                    // the sampled size.
                    return BitmapUtil.decodeSampledBitmap(new File(resultIntent.getDataString()), SelectImageUtil$1.this.width,
                            SelectImageUtil$1.this.height, false);
                }

                @Override
                public final void onPostExecute(Object result)
                {
                    Bitmap bitmap = (Bitmap)result;
                    // The callback runs after the superclass post-execute step.
                    super.onPostExecute(bitmap);
                    SelectImageUtil$1.this.callback.onImageSelected(bitmap);
                }
            }).execute(new Void[0]);
            return;
        } else
        {
            callback.onImageSelected(null);
            return;
        }
    }
    public SelectImageUtil$1(int width, int height, SelectImageUtil.ImageSelectCallback callback) {
        this.width = width;
        this.height = height;
        this.callback = callback;
    }
}
