/*
 * Produces a resized copy of a bitmap as a Fresco postprocessor. process works out the output size
 * from the target width, height and resize type, takes a new bitmap from the factory, and draws
 * the source into it through a scaling matrix. It returns its own reference to that bitmap and
 * closes the local one. The cache key is built from the same three values, so instances with equal
 * settings share cached results.
 */
package com.velbeno.image.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

public final class ResizePostprocessor extends BasePostprocessor {

  /**
   * KEEP_WIDTH_HEIGHT outputs exactly the target size. The other two keep the aspect ratio and
   * pick the larger or smaller scale factor when both target sides are positive.
   */
  public enum ResizeType {
    USE_MAX_RATIO, USE_MIN_RATIO, KEEP_WIDTH_HEIGHT}

  private int width;
  private int height;
  private ResizeType resizeType;

  public ResizePostprocessor(int width, int height, ResizeType resizeType) {
    this.width = width;
    this.height = height;
    this.resizeType = resizeType;
  }

  // Cache key built from the target size and the resize type.
  @Override public CacheKey getPostprocessorCacheKey() {
    // Example: 200, 100 and USE_MIN_RATIO give "200x100_USE_MIN_RATIO", so changing any setting
    // yields a different key.
    return new SimpleCacheKey(width + "x" + height + "_" + resizeType);
  }

  // Draws the source bitmap scaled into a new bitmap taken from the factory.
  @Override
  public CloseableReference<Bitmap> process(Bitmap sourceBitmap,
      PlatformBitmapFactory bitmapFactory) {
    float scaleX = 0F;
    float scaleY = 0F;
    int outputWidth;
    int outputHeight;

    if (resizeType == ResizeType.KEEP_WIDTH_HEIGHT) {
      outputWidth = width;
      outputHeight = height;
    } else {
      int inputWidth = sourceBitmap.getWidth();
      int inputHeight = sourceBitmap.getHeight();
      // A target side that is zero or negative leaves its factor at 0, which marks that side as
      // free.
      if (width > 0) {
        scaleX = width * 1f / inputWidth;
      }
      if (height > 0) {
        scaleY = height * 1f / inputHeight;
      }

      // With only one side given, its factor is copied to the other, so the aspect ratio is kept;
      // with neither, the call fails.
      if (scaleX == 0 || scaleY == 0) {
        if (scaleX == 0) {
          if (scaleY == 0) {
            throw new IllegalArgumentException("width and height can't all be null.");
          }
          scaleX = scaleY;
        } else {
          scaleY = scaleX;
        }
      } else {
        // Example: a 400x200 source with a 200x200 target gives scaleX 0.5 and scaleY 1.0.
        // USE_MAX_RATIO takes 1.0 and outputs 400x200, while USE_MIN_RATIO takes 0.5 and outputs
        // 200x100.
        if (resizeType == ResizeType.USE_MAX_RATIO) {
          scaleX = scaleY = Math.max(scaleX, scaleY);
        } else {
          scaleX = scaleY = Math.min(scaleX, scaleY);
        }
      }

      // The cast truncates, e.g. 333 * 0.5 = 166.5 becomes 166.
      outputWidth = (int) (inputWidth * scaleX);
      outputHeight = (int) (inputHeight * scaleY);
    }

    // The factory tells its bitmap-creation observer about the new bitmap.
    CloseableReference<Bitmap> bitmapRef =
        bitmapFactory.createBitmap(outputWidth, outputHeight, sourceBitmap.getConfig(), null);

    Bitmap targetBitmap = bitmapRef.get();
    // The factors are recomputed from the integer output size so the drawing fills the target
    // exactly. In KEEP_WIDTH_HEIGHT mode this is where they are first set, and they may differ,
    // which stretches the image.
    scaleX = (float) outputWidth / sourceBitmap.getWidth();
    scaleY = (float) outputHeight / sourceBitmap.getHeight();
    Matrix m = new Matrix();
    m.setScale(scaleX, scaleY);
    Canvas canvas = new Canvas();
    Paint paint = new Paint();
    canvas.concat(m);
    paint.setFilterBitmap(true);
    // Filtering smooths the scaled pixels. Anti-aliasing is added only when the matrix does not
    // map rectangles to rectangles.
    if (!m.rectStaysRect()) {
      paint.setAntiAlias(true);
    }
    // The target keeps the source's density and alpha flag, so it is shown at the same scale and
    // keeps its transparency.
    targetBitmap.setDensity(sourceBitmap.getDensity());
    targetBitmap.setHasAlpha(sourceBitmap.hasAlpha());

    canvas.setBitmap(targetBitmap);
    canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
    canvas.setBitmap(null);
    try {
      // cloneOrNull gives the caller its own reference. The finally block closes the local one, so
      // the bitmap lives on only through the returned reference.
      return CloseableReference.cloneOrNull(bitmapRef);
    } finally {
      CloseableReference.closeSafely(bitmapRef);
    }
  }
}
