package com.velbeno.gifshow.record.utils;

import android.graphics.Bitmap;

/**
 * Holds the image-selection callback type and the source enum.
 */
public final class SelectImageUtil
{
    public static interface ImageSelectCallback
    {
        void onImageSelected(Bitmap bitmap);
    }

    public static enum SOURCE
    {
        MV, CAMERA, LIVE, DEFAULT
    }

}
