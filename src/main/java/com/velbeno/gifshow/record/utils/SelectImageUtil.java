package com.velbeno.gifshow.record.utils;

import android.graphics.Bitmap;

import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Holds the image-selection callback type and the source enum.
 */
public final class SelectImageUtil
{
    public static interface ImageSelectCallback
    {
        void onImageSelected(Bitmap bitmap);
    }

    /** The result handler that decodes the picked image within width x height for callback. */
    public static GifshowActivity.ActivityResultListener newActivityCallback(int width, int height, ImageSelectCallback callback)
    {
        return new SelectImageUtil$1(width, height, callback);
    }

    public static enum SOURCE
    {
        MV, CAMERA, LIVE, DEFAULT
    }

}
