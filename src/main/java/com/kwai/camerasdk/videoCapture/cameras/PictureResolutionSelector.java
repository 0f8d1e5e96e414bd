package com.kwai.camerasdk.videoCapture.cameras;

import com.kwai.camerasdk.utils.Size;

/**
 * Picks the picture size for a preview of width x height: the largest supported size whose shape
 * is nearest the preview's, and the centred crop of it to the preview's shape.
 */
public class PictureResolutionSelector {
  private final int width;
  private final int height;

  public PictureResolutionSelector(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public Size getPictureSize(Size[] sizes) {
    Size best = null;
    double target = ratio(width, height);
    for (Size size : sizes) {
      if (best == null) {
        best = size;
        continue;
      }
      double diff = Math.abs(ratio(size.getWidth(), size.getHeight()) - target);
      double bestDiff = Math.abs(ratio(best.getWidth(), best.getHeight()) - target);
      if (diff < bestDiff - 0.01
          || (Math.abs(diff - bestDiff) <= 0.01 && (long) size.getWidth() * size.getHeight() > (long) best.getWidth() * best.getHeight())) {
        best = size;
      }
    }
    return best;
  }

  public Size getCropSize(Size size) {
    if (size == null || width <= 0 || height <= 0) {
      return size;
    }
    int cropWidth = size.getWidth();
    int cropHeight = (int) ((long) cropWidth * height / width);
    if (cropHeight > size.getHeight()) {
      cropHeight = size.getHeight();
      cropWidth = (int) ((long) cropHeight * width / height);
    }
    return new Size(cropWidth - cropWidth % 2, cropHeight - cropHeight % 2);
  }

  private static double ratio(int w, int h) {
    return (double) Math.max(w, h) / Math.max(1, Math.min(w, h));
  }
}
