/*
 * Native image effects (beauty, blur, inverse blur, colour matrix, mosaic), each taking a Bitmap
 * and returning nothing. They share the "videoprocessor" library with the media helpers, and the
 * static block loads it once.
 */
package com.velbeno.gifshow.media.util;

import android.graphics.Bitmap;

import com.velbeno.utility.utils.NativeLibraryLoader;

public class QEffect {
    public static native void applyBeauty(Bitmap bitmap);

    public static native void applyBlur(Bitmap bitmap, int x, int y, int width, int height, int radius, int iteration);

    public static native void applyBlurAll(Bitmap bitmap, int[] path, int radius, int iteration);

    public static native void applyBlurReverse(Bitmap bitmap, int x, int y, int width, int height, int radius, int iteration);

    public static native void applyColorMatrix(Bitmap bitmap, float[] colorMatrix);

    public static native void applyMosaic(Bitmap bitmap, int x, int y, int width, int height, int mosaicSize);

    public static native void applyMosaicAll(Bitmap bitmap, int[] path, int mosaicSize);

    static {
        // Runs once at class initialization, before any of the native methods above can be called.
        NativeLibraryLoader.load("videoprocessor");
    }
}
