/*
 * Takes still JPEG pictures alongside the preview and hands them to the session's data listener as
 * captured video frames. initResolution() picks the picture and crop sizes, and getSurface() then
 * lazily creates a one-image JPEG ImageReader at that size. Its surface has to be among the
 * capture session's outputs before takePicture() is used. takePicture() either locks focus first,
 * waiting in LockCaptureCallback for a settled AF state, or captures at once; the still capture
 * finishes by cancelling the AF trigger. Each image on the reader is decoded to a bitmap, given
 * rotation, mirroring and crop transforms, and passed to session.dataListener.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.view.Surface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.camerasdk.annotations.CameraThread;
import com.kwai.camerasdk.models.Transform;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.videoCapture.FrameBuffer;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.PictureResolutionSelector;
import com.kwai.camerasdk.videoCapture.cameras.Utils;

import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

@TargetApi(21)
@CameraThread
public class Camera2PictureController {
  private static final String TAG = "Camera2PictureControl";

  private Camera2Session session;
  private ImageReader pictureImageReader;
  private Size pictureSize;
  private Size pictureCropSize;

  public Camera2PictureController(Camera2Session session) {
    this.session = session;
  }

  /**
   * Must run before getSurface(), which sizes the reader from pictureSize.
   */
  public void initResolution(Size outputSize) {
    PictureResolutionSelector pictureResolutionSelector = new PictureResolutionSelector(outputSize.getWidth(), outputSize.getHeight());
    this.pictureSize = pictureResolutionSelector.getPictureSize(session.getPictureSizes());
    this.pictureCropSize = pictureResolutionSelector.getCropSize(pictureSize);
  }

  public Surface getSurface() {
    if (pictureImageReader == null) {
      int previewFormat = ImageFormat.JPEG;
      // Only one image can be held at a time, so each acquired image has to be closed before the
      // next picture can arrive.
      int maxImageBufferLength = 1;

      pictureImageReader = ImageReader.newInstance(pictureSize.getWidth(), pictureSize.getHeight(),
              previewFormat, maxImageBufferLength);
      // Callbacks run on the camera thread handler, the same thread the capture calls use.
      pictureImageReader.setOnImageAvailableListener(onPictureReadyListener,session.cameraThreadHandler);
    }
    return pictureImageReader.getSurface();
  }

  public Size getPictureSize() {
    return pictureSize;
  }

  public Size getPictureCropSize() {
    return pictureCropSize;
  }

  private final ImageReader.OnImageAvailableListener onPictureReadyListener =
      new ImageReader.OnImageAvailableListener() {
        @Override
        public void onImageAvailable(ImageReader reader) {
          if (session.dataListener == null) {
            return;
          }
          // The try-with-resources closes the image after processing, which frees the reader's
          // single slot.
          try (Image image = reader.acquireNextImage()) {
            processImage(image);
          } catch (IllegalStateException e) {
            ThrowableExtension.printStackTrace(e);
          }
        }
      };

  private void processImage(Image image) {
    if (image == null) {
      return;
    }
    if (image.getPlanes() == null
        || image.getPlanes().length == 0
        || image.getPlanes()[0] == null
        || image.getPlanes()[0].getBuffer() == null) {
      return;
    }

    ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
    // The buffer is sized by its capacity and holds the JPEG data, which BitmapFactory then
    // decodes.
    byte[] bytes = new byte[byteBuffer.capacity()];
    byteBuffer.get(bytes);

    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);

    // Four bytes per pixel: a 4000 x 3000 bitmap needs 48,000,000 bytes.
    ByteBuffer bufferU32 = ByteBuffer.allocate(bitmap.getWidth() * 4 * bitmap.getHeight());
    bitmap.copyPixelsToBuffer(bufferU32);
    FrameBuffer frameBuffer = new FrameBuffer(bufferU32);

    int frameOrientation = session.getFrameOrientation();
    boolean isMirror = session.useFrontCamera;
    VideoFrame videoFrame =
            VideoFrame.fromCpuFrame(frameBuffer, bitmap.getWidth(), bitmap.getHeight(), 3,
                    TimeUnit.NANOSECONDS.toMillis(System.nanoTime()))
                    .withTransform(Transform.newBuilder()
                            .setRotation(frameOrientation)
                            .setMirror(isMirror)
                            .build());
    // 90 and 270 give odd indexes, so width and height swap for this picture. The stored size
    // stays as it is.
    int frameOrientationIndex = frameOrientation / 90;
    // With a crop size of 3000 x 4000 and orientation 90, the index is 1, so 4000 x 3000 is used
    // here.
    Size cropSize = pictureCropSize;
    if (frameOrientationIndex % 2 == 1) {
      cropSize = new Size(pictureCropSize.getHeight(), pictureCropSize.getWidth());
    }
    Utils.updateFrameTransform(videoFrame, session.previewScaleRatio, cropSize, 0);
    videoFrame.attributes.setFromFrontCamera(session.useFrontCamera)
            .setFov(session.getHorizontalViewAngle())
            .setIsCaptured(true);
    session.dataListener.onVideoFrameCaptured(session, videoFrame);
  }

  /**
   * When AUTO AF is offered, focus is locked first and the still is taken from
   * LockCaptureCallback; otherwise it is taken at once.
   */
  public void takePicture() {
    if (CameraUtils.isContains(session.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES),
            CaptureRequest.CONTROL_AF_MODE_AUTO)) {
      lockFocus();
    } else {
      captureStillPicture();
    }
  }

  private void lockFocus() {
    // The START trigger stays in the preview builder until unlockFocus() replaces it.
    session.previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
        CameraMetadata.CONTROL_AF_TRIGGER_START);
    try {
      session.captureSession.capture(session.previewBuilder.build(), new LockCaptureCallback(),
          session.cameraThreadHandler);
    } catch (CameraAccessException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (IllegalStateException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (IllegalArgumentException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  private void captureStillPicture() {
    try {
      CaptureRequest.Builder captureBuilder =
          session.cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
      // Requires getSurface() to have created the reader; the still request targets only the
      // picture reader, not the preview outputs.
      captureBuilder.addTarget(pictureImageReader.getSurface());
      captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
          CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
      captureBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);

      CameraCaptureSession.CaptureCallback CaptureCallback =
          new CameraCaptureSession.CaptureCallback() {
            @Override
            public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                TotalCaptureResult result) {
              // Runs once the still has been captured, for both the focus-locked path and the
              // direct path.
              unlockFocus();
            }
          };

      new StringBuilder("Max Images: ").append(pictureImageReader.getMaxImages());
      session.captureSession.capture(captureBuilder.build(), CaptureCallback,
          session.cameraThreadHandler);
    } catch (CameraAccessException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (IllegalArgumentException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (IllegalStateException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  private void unlockFocus() {
    // Cancel releases the locked focus started by lockFocus().
    session.previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
        CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
    try {
      if (session.captureSession != null) {
        // No callback: the AF state check of LockCaptureCallback would start another still capture.
        session.captureSession.capture(session.previewBuilder.build(), null,
            session.cameraThreadHandler);
      }
    } catch (CameraAccessException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (IllegalStateException e) {
      ThrowableExtension.printStackTrace(e);
    } catch (IllegalArgumentException e) {
      ThrowableExtension.printStackTrace(e);
    }
    // After this, the camera will go back to the normal state of preview.
    session.previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, null);
  }

  @CameraThread
  public void stop() {
    if (pictureImageReader != null) {
      // Releases the reader; a later getSurface() builds a new one.
      pictureImageReader.close();
      pictureImageReader = null;
    }
  }

  private class LockCaptureCallback extends CameraCaptureSession.CaptureCallback {
    private boolean stillCaptured;

    @Override
    public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request,
        CaptureResult result) {
      process(result);
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
        TotalCaptureResult result) {
      process(result);
    }

    /**
     * Runs for both partial and final results; only the first that qualifies takes the still, so
     * one request calls captureStillPicture() at most once.
     */
    private void process(CaptureResult result) {
      if (stillCaptured) {
        return;
      }
      // A null AF state means the device reports none, so the still is taken at once; a passive
      // scan is also accepted so that continuous AF does not hold up the picture.
      Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
      if (afState == null) {
        stillCaptured = true;
        captureStillPicture();
      } else if (afState == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED
          || afState == CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED) {
        stillCaptured = true;
        captureStillPicture();
      } else if (afState == CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN) {
        stillCaptured = true;
        captureStillPicture();
      }
    }
  }
}
