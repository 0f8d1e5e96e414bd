/*
 * Decodes image files into bitmaps that fit within 1280x1280 and writes bitmaps out as JPEG.
 * decodeScaledBitmap first reads only the bounds and EXIF rotation to pick a sample size. It then
 * decodes, rotates jpg and png results by their EXIF orientation, and finally scales anything
 * still too large while keeping the aspect ratio. saveJpeg is independent of the decode path.
 */
package com.kwai.imsdk.internal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BitmapUtil {

  /**
   * Upper bound for both sides of a decoded bitmap; the sample-size choice and the final rescale
   * both compare against these limits.
   */
  private static final int MAX_SHOW_WIDTH = 1280;
  private static final int MAX_SHOW_HEIGHT = 1280;

  public enum BitmapCropMode {
    TOP,
    CENTER,
    BOTTOM,
  }

  /**
   * Shared paint that enables bitmap filtering, anti-aliasing and dithering together.
   */
  public static final Paint antiAliasPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);


  /**
   * Maps the EXIF orientation tag to 0, 90, 180 or 270 degrees; mirrored or unknown orientations
   * and any read error give 0.
   */
  private static int readExifRotation(String path) {
    int rotate = 0;
    try {
      final ExifInterface exif;
      exif = new ExifInterface(path);

      final int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      switch (ori) {
        case ExifInterface.ORIENTATION_ROTATE_90: {
          rotate = 90;
          break;
        }
        case ExifInterface.ORIENTATION_ROTATE_180: {
          rotate = 180;
          break;
        }
        case ExifInterface.ORIENTATION_ROTATE_270: {
          rotate = 270;
          break;
        }
        default:
          break;
      }
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
    return rotate;
  }

  /**
   * Returns null for a null path or an undecodable file; otherwise returns a bitmap whose width
   * and height are each at most 1280.
   */
  public static Bitmap decodeScaledBitmap(String path) {
    if (path == null) {
      return null;
    }

    String normalizePath = FilePathUtil.normalizePath(path);
    ImageSize size = null;

    // Paths ending in .jif or .mp4 skip the bounds pass, so size stays null and they are decoded
    // at full resolution before the final rescale.
    if (!normalizePath.endsWith(".jif") && !normalizePath.endsWith(".mp4")) {
      BitmapFactory.Options opt = new BitmapFactory.Options();
      opt.inJustDecodeBounds = true;
      BitmapFactory.decodeFile(path, opt);
      int rotate = readExifRotation(path);
      // A 90 or 270 degree rotation swaps the sides, so the size reflects how the image will be
      // shown.
      if (rotate == 90 || rotate == 270) {
        size = new ImageSize(opt.outHeight, opt.outWidth);
      } else {
        size = new ImageSize(opt.outWidth, opt.outHeight);
      }
    } else {
      size = null;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    Bitmap bitmap = null;
    if (size != null && (size.width > MAX_SHOW_WIDTH || size.height > MAX_SHOW_HEIGHT)) {
      // Integer division gives the ratio of the larger overshoot. For example, 4000x3000 gives
      // max(3, 2) = 3. The decoder may round this down to a power of two, so the result can still
      // exceed the limit and is handled by the rescale below.
      options.inSampleSize = Math.max(size.width / MAX_SHOW_WIDTH, size.height / MAX_SHOW_HEIGHT);
    }
    try {
      bitmap = BitmapFactory.decodeFile(path, options);
    } catch (Throwable ignored) {
    }

    // if bitmap is null, return null directly;
    if (bitmap == null) {
      return null;
    }
    int degree = 0;
    // Only jpg, jpeg and png files are rotated; if reading EXIF fails, degree stays 0 and the
    // bitmap is returned unrotated.
    if (ExtensionUtils.matchesAny(path, "jpg", "jpeg")
        || ExtensionUtils.matchesAny(path, "png")) {
      try {
        ExifInterface exifInterface = new ExifInterface(path);
        int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
        if (orientation != -1) {
          if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            degree = 90;
          } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            degree = 270;
          } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            degree = 180;
          }
        }
      } catch (IOException e) {
        e.getMessage();
      }
    }

    if (degree != 0) {
      Matrix matrix = new Matrix();
      matrix.setRotate(degree);
      Bitmap rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
      // createBitmap can return the same instance when nothing changes, so the source is recycled
      // only when a new bitmap was produced.
      if (rotateBitmap != bitmap) {
        bitmap.recycle();
        bitmap = rotateBitmap;
      }
    }

    final int width = bitmap.getWidth();
    final int height = bitmap.getHeight();
    if (width > MAX_SHOW_WIDTH || height > MAX_SHOW_HEIGHT) {

      // 按原比例缩放到最大显示尺寸以内
      long left = 0;
      long top = 0;
      long right = MAX_SHOW_WIDTH;
      long bottom = MAX_SHOW_HEIGHT;
      // Guards against division by zero; with a zero side the rectangle stays at the full
      // 1280x1280.
      if (width != 0 && height != 0) {
        // Compares aspect ratios in long arithmetic to avoid overflow. For example, 2000x1000 is
        // wider, so scaledHeight = 1000*1280/2000 = 640 and the result is 1280x640. Only the
        // rectangle's width and height are used; the centring offsets cancel out.
        if (((long) width * MAX_SHOW_HEIGHT) > ((long) height * MAX_SHOW_WIDTH)) {
          long scaledHeight = (long) height * MAX_SHOW_WIDTH / width;
          top = (MAX_SHOW_HEIGHT - scaledHeight) / 2;
          bottom = scaledHeight + top;
        } else {
          long scaledWidth = (long) width * MAX_SHOW_HEIGHT / height;
          left = (MAX_SHOW_WIDTH - scaledWidth) / 2;
          right = scaledWidth + left;
        }
      }
      Rect srcRect = new Rect((int) left, (int) top, (int) right, (int) bottom);
      bitmap = Bitmap.createScaledBitmap(bitmap, srcRect.width(), srcRect.height(), true);
    }
    return bitmap;
  }


  /**
   * Writes at quality 85 and throws IOException if compress reports failure; errors while closing
   * the stream are ignored, so a written file is not reported as failed.
   */
  public static void saveJpeg(Bitmap bitmap, String path)
      throws IOException {
    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    FileOutputStream stream;

    stream = new FileOutputStream(path);
    try {
      final int quality = 85;
      if (!bitmap.compress(format, quality, stream)) {
        throw new IOException("Bitmap compression failed");
      }
    }
    finally {

      try {
        stream.close();
      }
      catch (IOException e) {
        // do nothing.
      }
    }
  }
}
