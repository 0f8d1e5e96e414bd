/*
 * Reads image sizes and EXIF rotation, decodes images and first video frames, reshapes bitmaps,
 * and writes them out as PNG or JPEG. The sampled decode first reads only the header through
 * decodeSize, picks a power-of-two sample size from it, and then, if asked, rescales through
 * scale; centerCrop and thumbnail also end in scale. Many public methods are plain aliases of one
 * implementation, so a change to decodeSampled or saveBitmap reaches every caller of their
 * aliases.
 */
package com.velbeno.gifshow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.view.View;

import com.velbeno.utility.ImageSize;
import com.velbeno.utility.io.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding images at the size they are shown, cropping and scaling them, and saving them.
 */
public class BitmapUtil {
    /**
     * Smooth scaling for drawing one bitmap into another.
     */
    public static final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

    /**
     * The image's size from its header, without decoding it; 0 x 0 where it can't be read.
     */
    public static ImageSize decodeSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With bounds-only decoding, decodeFile returns no bitmap and only fills outWidth and
        // outHeight; when the header can't be read they are -1, which the max below turns into 0.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new ImageSize(Math.max(0, options.outWidth), Math.max(0, options.outHeight));
    }

    public static ImageSize getImageSize(String path) {
        return decodeSize(path);
    }

    public static int getExifOrientation(String path) {
        try {
            // Only the three pure rotations map to degrees clockwise; flipped or transposed
            // orientations, a missing tag and an unreadable file all give 0.
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap decode(File file) {
        return file == null ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    public static Bitmap decodeFile(File file) {
        return decode(file);
    }

    /**
     * Decodes the image sub-sampled so that it is not smaller than width x height; with exact, the
     * result is then scaled to fit inside width x height.
     */
    public static Bitmap decodeSampled(String path, int width, int height, boolean exact) {
        if (path == null) {
            return null;
        }
        ImageSize size = decodeSize(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while both halved sides still reach the target, so the decoded
        // image is never smaller than width x height. For a 4000x3000 image and a 1000x700 target,
        // 2 gives 2000x1500, 4 gives 1000x750, and 8 would give 500x375, so 4 is used. An
        // unreadable header gives 0 x 0 and leaves the size at 1 for a positive target.
        while (size.width / (options.inSampleSize * 2) >= width && size.height / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !exact) {
            return bitmap;
        }
        // Picks the smaller ratio so the whole image fits and keeps its shape: 1000x750 into
        // 1000x700 gives min(1.0, 0.933), so the result is 933x700. The max(1, …) keeps each side
        // at least one pixel.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return scale(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    public static Bitmap decodeSampled(File file, int width, int height, boolean exact) {
        return file == null ? null : decodeSampled(file.getAbsolutePath(), width, height, exact);
    }

    public static Bitmap decodeFile(File file, int width, int height, boolean exact) {
        return decodeSampled(file, width, height, exact);
    }

    public static Bitmap decodeScaled(File file, int width, int height, boolean exact) {
        return decodeSampled(file, width, height, exact);
    }

    public static Bitmap decodeScaledFile(File file, int width, int height, boolean exact) {
        return decodeSampled(file, width, height, exact);
    }

    public static Bitmap decodeSampledBitmap(File file, int width, int height, boolean exact) {
        return decodeSampled(file, width, height, exact);
    }

    public static Bitmap decodeScaledBitmap(String path, int width, int height, boolean exact) {
        return decodeSampled(path, width, height, exact);
    }

    /**
     * An image file decoded, or the first frame of a video file.
     */
    public static Bitmap loadBitmap(String path) {
        // Paths that FileUtils.isImage accepts are decoded directly; any other path is treated as
        // a video.
        if (FileUtils.isImage(path)) {
            return BitmapFactory.decodeFile(path);
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                // Runs on every path so the retriever's resources are freed, and a failing release
                // can't replace the frame already being returned.
                retriever.release();
            } catch (Exception ignored) {
                // Nothing more to free.
            }
        }
    }

    public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }

    public static Bitmap scale(Bitmap bitmap, int width, int height) {
        // A bitmap that already has the target size is returned as the same object, so a caller
        // that recycles the source after scaling would also recycle the result.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap resize(Bitmap bitmap, int width, int height) {
        return scale(bitmap, width, height);
    }

    /**
     * The middle part of the bitmap with the ratio width:height, scaled to width x height.
     */
    public static Bitmap centerCrop(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        // Takes the larger ratio so the crop covers the whole target. For 1000x500 into 200x200,
        // scale is max(0.2, 0.4) = 0.4, the crop is 500x500 at x 250 and y 0, and it is then
        // scaled to 200x200. The min calls keep rounding from reaching past the bitmap's edge.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2, (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return scale(cropped, width, height);
    }

    /**
     * The bitmap scaled down to fit inside width x height; a smaller one stays as it is.
     */
    public static Bitmap thumbnail(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        // No scaling up. For 800x600 into 400x400, the scale is 0.5 and the result is 400x300.
        if (scale >= 1) {
            return bitmap;
        }
        return scale(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)));
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            // Hands back the drawable's own bitmap, not a copy.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects a zero or
        // negative side, so each side is raised to at least one pixel.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * What the view shows, drawn into a bitmap of its size.
     */
    public static Bitmap fromView(View view) {
        // A view that has not been laid out yet has a size of 0 and gives a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "bitmap");
        dir.mkdirs();
        return dir;
    }

    /**
     * Writes the bitmap to the path: PNG where the name ends in .png, else JPEG at that quality.
     */
    public static void saveBitmap(Bitmap bitmap, String path, int quality) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // The extension test ignores case, so .PNG also gives PNG. Any other name, whatever its
        // extension, gets JPEG data. PNG is lossless, so quality has no effect on it.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // Opening the stream truncates the file, so a failed compress leaves it empty or partly
        // written. The stream is closed in either case.
        OutputStream out = new FileOutputStream(file);
        try {
            if (!bitmap.compress(format, quality, out)) {
                throw new IOException("could not write " + path);
            }
        } finally {
            out.close();
        }
    }

    public static void save(Bitmap bitmap, String path, int quality) throws IOException {
        saveBitmap(bitmap, path, quality);
    }

    public static void saveToFile(Bitmap bitmap, String path, int quality) throws IOException {
        saveBitmap(bitmap, path, quality);
    }

    public static void saveJpeg(Bitmap bitmap, String path, int quality) throws IOException {
        saveBitmap(bitmap, path, quality);
    }

    public static void saveAsJpeg(Bitmap bitmap, String path, int quality) throws IOException {
        saveBitmap(bitmap, path, quality);
    }

    /**
     * Saves the image file again as JPEG at lower quality, step by step, until it is no larger
     * than maxSize bytes (or quality reaches 10).
     */
    public static void compressToFileSize(File file, long maxSize) throws IOException {
        // A file that is small enough is neither decoded nor rewritten.
        if (file.length() <= maxSize) {
            return;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            throw new IOException("not an image: " + file);
        }
        // Tries quality 90, 80 and so on down to 10, checking the file's length again after each
        // rewrite, for at most nine writes. Each pass encodes the same bitmap, decoded once, so
        // the quality loss doesn't build up. If the file is still too large at quality 10, the
        // method returns without an error. The result is JPEG even when the file held a PNG.
        for (int quality = 90; quality >= 10 && file.length() > maxSize; quality -= 10) {
            OutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                    throw new IOException("Bitmap compression failed");
                }
            } finally {
                out.close();
            }
        }
    }
}
