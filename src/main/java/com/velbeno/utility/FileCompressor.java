/*
 * All callbacks are called on the worker thread, not the main thread. Decoding goes through decode
 * twice: first for the bounds only, then for the pixels at a power-of-two sample size.
 */
package com.velbeno.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Semaphore;

/**
 * Shrinks a picture (a path or a content/file Uri) off the main thread into a JPEG in a folder: no
 * larger than the given width and height, and lowered in quality until it fits the size limit.
 * One compression at a time: the caller takes Lock, compress gives it back when done.
 */
public final class FileCompressor {
    public interface CompressCallback {
        void onCompressStart();

        void onCompressed(String path);

        void onCompressFailed(String reason);
    }

    public static final class Lock {
        /**
         * One permit: a second acquire blocks until the compress worker releases it.
         */
        private static final Semaphore SEMAPHORE = new Semaphore(1);

        private Lock() {
        }

        public static void acquire() {
            // Waits without reacting to interrupts.
            SEMAPHORE.acquireUninterruptibly();
        }

        public static void release() {
            SEMAPHORE.release();
        }
    }

    private FileCompressor() {
    }

    /**
     * A zero or negative maxWidth, maxHeight or maxFileSize leaves that limit off. The caller must
     * hold Lock first, because the worker releases one permit whatever happens.
     */
    public static void compress(final Context context, final File dir, final String source, final int maxWidth, final int maxHeight,
            final long maxFileSize, final CompressCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onCompressStart();
                    Uri uri = Uri.parse(source);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only fills outWidth and outHeight; the returned bitmap is null and not used.
                    options.inJustDecodeBounds = true;
                    decode(context, uri, source, options);
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = 1;
                    // Doubles the sample while the halved image still reaches the bound: 4000x3000
                    // with bounds 1000x1000 stops at 4, decoding about 1000x750.
                    while ((maxWidth > 0 && options.outWidth / (options.inSampleSize * 2) >= maxWidth)
                            || (maxHeight > 0 && options.outHeight / (options.inSampleSize * 2) >= maxHeight)) {
                        options.inSampleSize *= 2;
                    }
                    Bitmap bitmap = decode(context, uri, source, options);
                    if (bitmap == null) {
                        callback.onCompressFailed("cannot decode " + source);
                        return;
                    }
                    // Exact fit after sampling; for the 1000x750 case the scale is 1, so the
                    // bitmap is kept as decoded.
                    float scale = Math.min(maxWidth > 0 ? (float) maxWidth / bitmap.getWidth() : 1f,
                            maxHeight > 0 ? (float) maxHeight / bitmap.getHeight() : 1f);
                    if (scale < 1f) {
                        bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    int quality = 95;
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                        throw new java.io.IOException("Bitmap compression failed");
                    }
                    // Quality goes 95, 85 and so on down to 5 at the lowest; if that is still over
                    // the limit, the last encoding is written anyway.
                    while (maxFileSize > 0 && out.size() > maxFileSize && quality > 10) {
                        quality -= 10;
                        out.reset();
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                            throw new java.io.IOException("Bitmap compression failed");
                        }
                    }
                    dir.mkdirs();
                    // The name is built from the current time in milliseconds.
                    File file = new File(dir, "compressed_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream fileOut = new FileOutputStream(file);
                    try {
                        out.writeTo(fileOut);
                    } finally {
                        fileOut.close();
                    }
                    callback.onCompressed(file.getAbsolutePath());
                } catch (Exception e) {
                    // A null exception message is passed on as the text "null".
                    callback.onCompressFailed(String.valueOf(e.getMessage()));
                } finally {
                    // Also runs after the early return on a decode failure above.
                    Lock.release();
                }
            }
        }, "file-compressor").start();
    }

    private static Bitmap decode(Context context, Uri uri, String source, BitmapFactory.Options options) throws Exception {
        // A source without a scheme is a file path; a Uri with one is opened through the content
        // resolver.
        if (uri.getScheme() == null) {
            return BitmapFactory.decodeFile(source, options);
        }
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
