package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.models.CameraMode;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;

/**
 * One control surface for a camera. Focus and exposure, flash and zoom control come from the
 * extended interfaces.
 */
public interface CameraController extends AFAEController, FlashController,
        ZoomController {
  /**
   * Values accepted by setAWBMode. Off is a selectable mode of its own.
   */
  enum WhiteBalanceMode {
    Off,
    Auto,
    CloudyDaylight,
    Daylight,
    Fluorescent,
    Incandescent,
    Shade,
    Twilight,
    WarmFluorescent,
  }

  /**
   * getState returns one of these. StateCallback.onStateChange receives them as a previous and
   * current pair.
   */
  enum CameraState {
    IdleState,
    OpeningState,
    PreviewState,
    RecordingState,
    CapturingState,
    ClosingState
  }

  /**
   * Reports camera start-up timings: the prepare time before opening, then the preview and total
   * open times once the first frame arrives. Register it through setOnCameraInitTimeCallback.
   */
  interface OnCameraInitTimeCallback {
    /**
     * Camera open prepare time callback
     *
     * @param time prepare time
     */
    void onCameraPrepareOpen(long time);

    /**
     * Camera receive first frame time callback
     *
     * @param previewAsyncTime camera preview async time
     * @param totalOpenTime  camera open total time
     */
    void onReceivedFirstFrame(long previewAsyncTime, long totalOpenTime);
  }

  /**
   * Get camera state
   *
   * @return CameraState
   */
  CameraState getState();

  /**
   * is front camera
   *
   * @return boolean
   */
  boolean isFrontCamera();

  /**
   * Get focus length of camera
   *
   * @return float
   */
  float getFocalLength();

  /**
   * Get horizontal angle of camera view
   *
   * @return float
   */
  float getHorizontalViewAngle();

  /**
   * Get camera capture size
   *
   * @return Size
   */
  Size getCameraCaptureSize();

  /**
   * Get camera orientation
   *
   * @return int
   */
  int getCameraOrientation();

  /**
   * Get picture size
   *
   * @return picture size
   */
  Size[] getPictureSizes();

  /**
   * Get recording size
   *
   * @return recording size
   */
  Size[] getRecordingSizes();

  /**
   * Get current camera mode
   *
   * @return current camera mode
   */
  CameraMode getMode();

  /**
   * Get  camera preview available size
   *
   * @return available size
   */

  Size[] getPreviewSizes();

  /**
   * Get current picture size
   *
   * @return picture size
   */
  Size getPictureSize();

  /**
   * Get current camera preview size
   *
   * @return preview size
   */
  Size getPreviewSize();

  /**
   * Get camera SDK config info
   *
   * @return DaenerysConfig
   */
  DaenerysConfig getConfig();

  /**
   * Try to enable EIS if supported
   *
   * @param enable Boolean
   */
  void enableEISIfSupport(boolean enable);

  /**
   * Is electronic image stabilization enable
   *
   * @return boolean
   */
  boolean getEISEnabled();

  /**
   * Set AWB mode
   *
   * @param awbMode AWB mode
   */
  void setAWBMode(WhiteBalanceMode awbMode);

  /**
   * Resume camera preview
   */
  void resumePreview();

  /**
   * Resume camera preview
   *
   * @param recording boolean
   */
  void resumePreview(boolean recording);

  /**
   * Take camera picture
   */

  void takePicture();

  /**
   * Stop camera preview
   */
  void stopPreview();

  /**
   * Switch camera
   *
   * @param needFace boolean isFront
   */
  void switchCamera(boolean needFace);

  /**
   * Changes the capture mode; getMode reports the mode in effect.
   */
  void switchMode(CameraMode mode);

  /**
   * Set on camera init callback
   *
   * @param callback OnCameraInitTimeCallback
   */
  void setOnCameraInitTimeCallback(OnCameraInitTimeCallback callback);

  /**
   * Release resource
   */
  void dispose();

  /**
   * Receives state transitions as an old and new pair. Open failures arrive separately with an
   * ErrorCode and the exception.
   */
  interface StateCallback {
    /**
     * Camera state change callback
     *
     * @param previousState previous camera state
     * @param currentState  current camera state
     */
    void onStateChange(CameraState previousState, CameraState currentState);

    /**
     * camera open failed callback
     *
     * @param error Error code
     * @param t     Exception
     */
    void onOpenCameraFailed(ErrorCode error, Exception t);
  }
}
