package com.kwai.imsdk.internal.util;

import android.graphics.BitmapFactory;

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
}
