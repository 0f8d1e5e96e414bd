/*
 * Drives auto-focus, auto-exposure metering, exposure compensation and face detection for a
 * Camera2 session. Each change is written into the session's shared preview request builder, and
 * session.startPreview() is then called so the repeating preview request picks it up. Two modes
 * are kept: Auto uses continuous AF with the metering regions cleared and optional face detection,
 * while Tap switches to AUTO AF and leaves the regions to setAFAEMeteringRegions. Each public
 * setter returns at once when the session or its previewBuilder is null. reset() only clears the
 * cached mode, compensation and face detection flag, and leaves the builder as it is.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.MeteringRectangle;
import android.util.Range;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.camera2.vendor.CompatibleHelper;

@TargetApi(21)
public class Camera2AFAEController implements AFAEController {
  private static final String TAG = "Camera2AFAEController";
  /**
   * Cached face detection state that setFaceDetectionEnabled compares against to skip repeated
   * work; it changes only after a change has been applied, so it stays false on a camera without
   * face detection.
   */
  private boolean enableFaceDetection = false;
  private final Camera2Session session;
  /**
   * Last applied compensation on the caller's normalized scale, rebuilt from the value actually
   * stored in the builder after clamping.
   */
  float aeCompensation = 0.0f;
  AFAEController.AFAEMode mode = AFAEController.AFAEMode.Auto;

  public Camera2AFAEController(Camera2Session session) {
    this.session = session;
  }

  @Override
  public AFAEMode getAFAEMode() {
    return mode;
  }

  @Override
  public void setAFAEAutoMode(boolean enableFaceDetection) {
    if (!checkContextValid()) {
      return;
    }
    // Already in Auto: only face detection is toggled, and the regions and AF mode are left as
    // they are.
    if (mode == AFAEMode.Auto) {
      setFaceDetectionEnabled(enableFaceDetection);
    } else {
      mode = AFAEMode.Auto;
      // Leaving Tap: the tap regions are cleared first, then AF goes back to a continuous mode.
      clearMeteringRegions();
      setFocusMode(mode);
      setFaceDetectionEnabled(enableFaceDetection);
    }
  }

  private boolean checkContextValid() {
    if (session == null || session.previewBuilder == null) {
      return false;
    }

    return true;
  }

  @Override
  public void setAFAETapMode() {
    if (!checkContextValid()) {
      return;
    }
    if (mode == AFAEMode.Tap) {
      return;
    }
    mode = AFAEMode.Tap;
    // Tap mode turns face detection off, which also removes the face priority scene mode, and sets
    // no regions of its own.
    setFaceDetectionEnabled(false);
    setFocusMode(mode);
  }

  @Override
  public void setAFAEMeteringRegions(Rect[] rects, int[] weights, int previewWidth,
      int previewHeight, DisplayLayout layout) {
    if (!checkContextValid()) {
      return;
    }

    // Checked only when assertions are enabled; otherwise a weights array shorter than rects fails
    // with an index error inside the loop.
    assert rects.length == weights.length;
    MeteringRectangle[] rectangles = new MeteringRectangle[rects.length];
    for (int i = 0; i < rects.length; i++) {
      // Maps a rect in preview view coordinates, for this preview size and display layout, into
      // camera area coordinates; the same matrix is rebuilt on each pass.
      Matrix matrixViewToAreaCoord =
          session.getMatrixViewToArea(new Size(previewWidth, previewHeight), layout);
      RectF rectFArea = new RectF();
      matrixViewToAreaCoord.mapRect(rectFArea, CameraUtils.rectToRectF(rects[i]));
      Rect cropRegionArea = CameraUtils.rectFToRect(rectFArea);

      // Clamp to the valid camera area; give up if that is not possible.
      boolean valid = Camera2Utils.clampValidCameraArea(session.characteristics, cropRegionArea);
      // A single rect that cannot be clamped aborts the whole call, so no region is applied and no
      // AF trigger is sent.
      if (!valid) {
        return;
      }
      new StringBuilder("setFocusRegions rect = ").append(rects[0].left).append(" x ")
          .append(rects[0].top).append(" : ").append(rects[0].right).append(" x ")
          .append(rects[0].bottom).append(" viewWidth = ").append(previewWidth)
          .append(" viewHeight = ").append(previewHeight);
      rectangles[i] = new MeteringRectangle(cropRegionArea, weights[i]);
    }
    new StringBuilder("metering rect: ").append(rectangles[0].getRect());

    new StringBuilder("max ae regions: ")
        .append(session.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE));

    // CONTROL_MAX_REGIONS_AE and CONTROL_MAX_REGIONS_AF give how many regions the device accepts;
    // 0 means that kind of metering region is unsupported.
    boolean isMeteringAreaAESupported =
        session.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE) > 0;
    boolean isMeteringAreaAFSupported =
        session.characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF) > 0;
    if (!isMeteringAreaAESupported && !isMeteringAreaAFSupported) {
      return;
    }
    if (isMeteringAreaAESupported) {
      CompatibleHelper.enableMeteringRegion(session.previewBuilder);
      session.previewBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, rectangles);
    }
    if (isMeteringAreaAFSupported) {
      CompatibleHelper.enableMeteringRegion(session.previewBuilder);
      session.previewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rectangles);
      // AF regions are used in AUTO AF mode and take effect through an AF scan started by the
      // START trigger.
      session.previewBuilder.set(CaptureRequest.CONTROL_AF_MODE,
          CaptureRequest.CONTROL_AF_MODE_AUTO);
      session.previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
          CaptureRequest.CONTROL_AF_TRIGGER_START);
    }
    try {
      // Sends one request carrying the START trigger; a failure is only printed, and the trigger
      // is still reset and preview restarted below.
      session.setCaptureRequest(false);
    } catch (KSCameraSDKException.SetCaptureRequestFailedException e) {
      ThrowableExtension.printStackTrace(e);
      e.getMessage();
    }
    // The trigger is one-shot, so it goes back to IDLE before the repeating preview request is
    // rebuilt; otherwise each repeated frame would restart the AF scan.
    session.previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
        CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
    session.startPreview();
  }

  @Override
  public void setAECompensation(float compensation) {
    if (!checkContextValid()) {
      return;
    }

    // The range is in integer device steps, for example [-12, 12].
    Range<Integer> range = session.characteristics.get(
        CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
    if (range == null) {
      return;
    }
    // Equal bounds, such as [0, 0], mean the device has no exposure compensation.
    if (range.getUpper().equals(range.getLower())) {
      return;
    }
    int max = range.getUpper();
    int min = range.getLower();
    // step 转换到[-1, 1]
    float step = (max - min) / 2;
    // With range [-12, 12], step is 12: compensation 0.5 gives 6, and 1.5 gives 18, which the next
    // two lines clamp to 12.
    int aec_Compensation = (int) (step * compensation);
    aec_Compensation = Math.max(min, aec_Compensation);
    aec_Compensation = Math.min(max, aec_Compensation);

    session.previewBuilder.set(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION, aec_Compensation);
    session.startPreview();

    // Converts back from the stored value: 6 / (12 - (-12)) * 2 = 0.5, and a clamped 12 gives 1.0.
    aeCompensation = 1.0f
        * (session.previewBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION))
        / (range.getUpper() - range.getLower()) * 2.0f;
  }

  @Override
  public float getAECompensation() {
    return aeCompensation;
  }

  @Override
  public void reset() {
    aeCompensation = 0.0f;
    mode = AFAEMode.Auto;
    enableFaceDetection = false;
  }

  private void setFaceDetectionEnabled(boolean enabled) {
    if (this.enableFaceDetection == enabled) {
      return;
    }
    int[] availableFaceDetectionModes =
        session.characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
    Integer maxFaceCount =
        session.characteristics.get(CameraCharacteristics.STATISTICS_INFO_MAX_FACE_COUNT);
    if (enabled) {
      // Face detection needs SIMPLE mode in the device list; a null max face count does not block
      // it, only a known count of zero or less.
      if (!CameraUtils
          .isContains(availableFaceDetectionModes, CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE)
          || (null != maxFaceCount && maxFaceCount <= 0)) {
        // The camera does not support face detection.
        return;
      }
      session.previewBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
          CaptureRequest.STATISTICS_FACE_DETECT_MODE_SIMPLE);
      // Prefer the face priority scene mode when available.
      int[] availableSceneModes =
          session.characteristics.get(CameraCharacteristics.CONTROL_AVAILABLE_SCENE_MODES);
      if (CameraUtils.isContains(availableSceneModes, CaptureRequest.CONTROL_SCENE_MODE_FACE_PRIORITY)) {
        session.previewBuilder.set(CaptureRequest.CONTROL_SCENE_MODE,
            CaptureRequest.CONTROL_SCENE_MODE_FACE_PRIORITY);
      }
    } else {
      session.previewBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE,
          CaptureRequest.STATISTICS_FACE_DETECT_MODE_OFF);
      // Turning detection off also clears the face priority scene mode that may have been set when
      // it was enabled.
      session.previewBuilder.set(CaptureRequest.CONTROL_SCENE_MODE, null);
    }
    session.startPreview();
    this.enableFaceDetection = enabled;
  }

  private void setFocusMode(AFAEController.AFAEMode mode) {
    // Read so that an unchanged AF mode causes no builder write and no preview restart.
    Integer currentMode = session.previewBuilder.get(CaptureRequest.CONTROL_AF_MODE);
    // Update current focus mode
    int newAFMode = -1;
    switch (mode) {
      case Auto:
        // Video sessions use continuous video AF, all others continuous picture AF.
        if (session instanceof Camera2VideoMode) {
          newAFMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_VIDEO;
        } else {
          newAFMode = CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE;
        }
        break;
      case Tap:
        newAFMode = CaptureRequest.CONTROL_AF_MODE_AUTO;
        break;
    }
    int mode2 = newAFMode;
    int[] availableAFModes =
        session.characteristics.get(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES);
    // The new mode is applied only if the device lists it and it differs from the current one; -1
    // is never listed, so an unmatched mode changes nothing.
    if (CameraUtils.isContains(availableAFModes, mode2)
        && (currentMode == null || currentMode != mode2)) {
      session.previewBuilder.set(CaptureRequest.CONTROL_AF_MODE, mode2);
      session.previewBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
          CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
      session.startPreview();
    }
  }

  private void clearMeteringRegions() {
    // A region with weight DONT_CARE (0) carries no metering weight, so the camera falls back to
    // its own default metering for AF and AE.
    MeteringRectangle[] rectangles =
        new MeteringRectangle[] {new MeteringRectangle(0, 0, 0, 0, MeteringRectangle.METERING_WEIGHT_DONT_CARE)};
    session.previewBuilder.set(CaptureRequest.CONTROL_AF_REGIONS, rectangles);
    session.previewBuilder.set(CaptureRequest.CONTROL_AE_REGIONS, rectangles);
    session.startPreview();
  }
}
