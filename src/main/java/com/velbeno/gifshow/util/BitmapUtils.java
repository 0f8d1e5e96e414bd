package com.velbeno.gifshow.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Another name of BitmapUtil, with the decode forms its callers use.
 */
public class BitmapUtils extends BitmapUtil {
    public static Bitmap decodeBitmap(File file) {
        return decode(file);
    }

    public static Bitmap decodeBitmap(File file, int width, int height, boolean exact) {
        return decodeSampled(file, width, height, exact);
    }

    /**
     * Decodes the image a file or content URI names; throws where there is none.
     */
    public static Bitmap decodeBitmap(Uri uri) throws IOException {
        InputStream in = AppContextHolder.getContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
