package com.kwai.imsdk.internal.util;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;

public final class ImageFileUtil {
    private ImageFileUtil() {
    }

    /** Reads only the image's size (outWidth/outHeight; -1 when it is no image). */
    public static BitmapFactory.Options decodeBounds(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    /**
     * The size to show a width x height image at: scaled down to fit maxWidth x maxHeight, then up
     * until it is at least minWidth x minHeight, keeping its aspect ratio.
     */
    public static Point computeDisplaySize(int width, int height, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        if (width <= 0 || height <= 0) {
            return new Point(minWidth, minHeight);
        }
        float down = Math.min((float) maxWidth / width, (float) maxHeight / height);
        float up = Math.max((float) minWidth / width, (float) minHeight / height);
        float scale = Math.min(1f, down);
        if (scale < up) {
            scale = Math.min(up, down);
        }
        return new Point(Math.round(width * scale), Math.round(height * scale));
    }

    /** computeDisplaySize with the bounds given max first. */
    public static Point getScaledSize(int width, int height, int maxWidth, int maxHeight, int minWidth, int minHeight) {
        return computeDisplaySize(width, height, minWidth, minHeight, maxWidth, maxHeight);
    }
}
