package com.kwai.camerasdk.videoCapture.cameras;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.video.VideoFrame;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Helpers shared by the camera sessions.
 */
public final class Utils {
  private Utils() {
  }

  public static boolean arrayContains(int[] array, int value) {
    if (array != null) {
      for (int item : array) {
        if (item == value) {
          return true;
        }
      }
    }
    return false;
  }

  /** How far the display is turned from its natural orientation, in degrees. */
  public static int getDeviceOrientation(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    switch (windowManager.getDefaultDisplay().getRotation()) {
      case Surface.ROTATION_90:
        return 90;
      case Surface.ROTATION_180:
        return 180;
      case Surface.ROTATION_270:
        return 270;
      default:
        return 0;
    }
  }

  /** Whether the camera's frames lie across the display, so a requested width and height swap. */
  public static boolean needSwapResolution(int deviceOrientation, int cameraOrientation) {
    return (cameraOrientation - deviceOrientation + 360) % 180 != 0;
  }

  /**
   * Sets the frame's transform: scaled by scaleRatio, then cropped in the middle to cropSize,
   * turned by rotation degrees.
   */
  public static void updateFrameTransform(VideoFrame frame, float scaleRatio, Size cropSize, int rotation) {
    int scaledWidth = Math.round(frame.width * scaleRatio);
    int scaledHeight = Math.round(frame.height * scaleRatio);
    Transform.Builder transform = Transform.newBuilder().setRotation(rotation)
        .setScaledWidth(scaledWidth).setScaledHeight(scaledHeight);
    if (cropSize != null && scaledWidth > 0 && scaledHeight > 0) {
      float cropWidth = Math.min(1f, (float) cropSize.getWidth() / scaledWidth);
      float cropHeight = Math.min(1f, (float) cropSize.getHeight() / scaledHeight);
      transform.setCropWidthFrac(cropWidth).setCropHeightFrac(cropHeight)
          .setCropXFrac((1f - cropWidth) / 2f).setCropYFrac((1f - cropHeight) / 2f);
    }
    frame.withTransform(transform.build());
  }

  /** The camera's sizes, largest first when descending, else smallest first. */
  public static Size[] CameraSizeToOrderedSizeArray1(List<Camera.Size> sizes, final boolean descending) {
    Size[] result = Size.arrayFromCameraSize(sizes);
    Arrays.sort(result, new Comparator<Size>() {
      @Override
      public int compare(Size a, Size b) {
        long diff = (long) a.getWidth() * a.getHeight() - (long) b.getWidth() * b.getHeight();
        int order = diff < 0 ? -1 : diff > 0 ? 1 : 0;
        return descending ? -order : order;
      }
    });
    return result;
  }
}
