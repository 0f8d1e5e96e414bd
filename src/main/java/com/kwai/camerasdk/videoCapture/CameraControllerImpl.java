/*
 * Drives one camera capture pipeline for an activity, opening and closing Camera1 or Camera2
 * sessions through a session factory and forwarding captured frames to a frame observer. Most
 * public calls post their work to the camera thread handler, where it is checked against a shared
 * CameraStateHolder before it touches the current session. Opening is asynchronous:
 * openCameraSession moves the state to opening, and SessionCreateListener later installs the
 * session, copies its properties into fields, and applies initial AF/AE settings. A close
 * requested while an open is pending is deferred through waitForCloseSession and carried out once
 * the open completes.
 */
package com.kwai.camerasdk.videoCapture;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.v4.app.ActivityCompat;

import com.kwai.camerasdk.Daenerys;
import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.annotations.CalledFromNative;
import com.kwai.camerasdk.annotations.CameraThread;
import com.kwai.camerasdk.mediarecorder.RecordingStatesListener;
import com.kwai.camerasdk.models.CameraApiVersion;
import com.kwai.camerasdk.models.CameraMode;
import com.kwai.camerasdk.models.DaenerysConfig;
import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.models.LensFacing;
import com.kwai.camerasdk.stats.StatsHolder;
import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.video.VideoFrame;
import com.kwai.camerasdk.video.VideoFrameObserver;
import com.kwai.camerasdk.videoCapture.cameras.AFAEController;
import com.kwai.camerasdk.videoCapture.cameras.CameraResolutionRequest;
import com.kwai.camerasdk.videoCapture.cameras.CameraUtils;
import com.kwai.camerasdk.videoCapture.cameras.FlashController;
import com.kwai.camerasdk.videoCapture.cameras.ZoomController;
import com.kwai.camerasdk.videoCapture.cameras.camera1.Camera1Session;
import com.kwai.camerasdk.videoCapture.cameras.camera2.Camera2Session;

import java.lang.ref.WeakReference;

@Keep
public class CameraControllerImpl implements RecordingStatesListener, CameraController {
  private static final String TAG = "CameraControllerImpl";
  /**
   * Camera and microphone permissions; hasPermissionsGranted checks an array like this one.
   */
  private static final String[] VIDEO_PERMISSIONS = {
      Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
  private final CameraApiVersion cameraApiVersion;
  private final Handler cameraThreadHandler;
  private final VideoFrameObserver frameObserver;
  private final Activity activity;
  private final DaenerysConfig config;
  private CameraStateHolder stateHolder;
  private WeakReference<StatsHolder> stats;
  private final SensorUtils sensorUtils;

  private boolean useFrontCamera;

  private CameraMode cameraMode;
  /**
   * Volatile because it is written from whatever thread runs the posted tasks and the session
   * callbacks. When set, it means a close was requested during opening and must run once the open
   * finishes.
   */
  private volatile boolean waitForCloseSession;
  /**
   * Target capture rate taken from the config in the constructor; 30 applies only before that
   * assignment.
   */
  private int framerate = 30;
  /**
   * Rate actually requested from the session. Native code may lower it, and each new session
   * starts again from framerate.
   */
  private int adaptedFrameRate = 30;
  /**
   * Lower bound for adapted rates: a request of 15 fps is raised to 20.
   */
  private static final int FPS_MIN_THRESHOLD = 20;
  private CameraResolutionRequest resolutionRequest;
  private Size cameraCaptureSize;
  private Size previewCropSize;
  private Size pictureCropSize;
  private Size[] previewSizes;
  private Size[] recordingSizes;
  private Size[] pictureSizes;
  /**
   * Handle to the native controller, created in the constructor and set to 0 after dispose
   * destroys it.
   */
  private long nativeCameraController;
  /**
   * Session frames are accepted from; replaced on each successful open and cleared on close or
   * failure.
   */
  private CameraSession currentSession = null;
  /**
   * This field and the sizes and orientation fields are copies taken from the session in reset.
   * Closing a session does not clear them.
   */
  private float horizontalViewAngle = 0.0f;
  private float focalLength = 0.0f;
  private OnCameraInitTimeCallback onCameraInitTimeCallback;
  private boolean EISEnabled = false;
  private int cameraOrientation = 0;
  private static final boolean SYNC_OPEN_CLOSE_CAMERA = false;


  /**
   * Drops frames from any session other than the current one, so a session being replaced cannot
   * feed stale frames to the observer.
   */
  private CameraSession.CameraDataListener dataListener = new CameraSession.CameraDataListener() {
    @Override
    @CameraThread
    public void onVideoFrameCaptured(CameraSession session, VideoFrame frame) {
      if (!(session != currentSession || frameObserver == null)) {
        frameObserver.onVideoFrame(frame);
      }
    }
  };


  public CameraControllerImpl(Activity activity, Handler cameraThreadHandler,
                              DaenerysConfig config, VideoFrameObserver frameObserver,
                              StateCallback stateCallback, SensorUtils sensorUtils) {
    this.activity = activity;
    this.cameraThreadHandler = cameraThreadHandler;
    this.config = config;
    // A device with fewer than two cameras always starts on the back camera, whatever lens facing
    // the config asks for.
    useFrontCamera = Daenerys.getNumberOfCameras(activity) < 2 ? false : config.getUseLensFacing() == LensFacing.kFront;
    this.frameObserver = frameObserver;
    this.cameraMode = config.getCameraMode();
    // Stats are held weakly, so every use reads the reference and skips the call if the holder is
    // gone.
    this.stats = new WeakReference(null);
    this.resolutionRequest = new CameraResolutionRequest();
    this.resolutionRequest.requestPreviewSize = new Size(config.getResolutionPreviewWidth(), config.getResolutionPreviewHeight());
    this.resolutionRequest.requestMaxPreviewSize = config.getResolutionMaxPreviewSize();
    this.resolutionRequest.requestMinPreviewSize = config.getResolutionMinPreviewSize();
    this.resolutionRequest.requestPreviewSizeCanCrop = config.getResolutionPreviewSizeCanCrop();
    // The native controller is created here and must be released through dispose.
    this.nativeCameraController = nativeCreateCameraController();
    this.sensorUtils = sensorUtils;
    this.stateHolder = new CameraStateHolder(stateCallback);
    this.cameraApiVersion = initCameraApiVersion();
    this.framerate = config.getTargetFps();
    // Both rates start at the configured target; adaptedFrameRate can then drop toward
    // FPS_MIN_THRESHOLD only through setAdaptedCameraFps.
    this.adaptedFrameRate = this.framerate;
  }

  public void setStats(StatsHolder stats) {
    this.stats = new WeakReference(stats);
  }

  /**
   * Resolves kAndroidCameraAuto into a concrete API version using the activity. Any other
   * configured version is returned unchanged.
   */
  private CameraApiVersion initCameraApiVersion() {
    CameraApiVersion apiVersion = this.config.getCameraApiVersion();
    if (apiVersion == CameraApiVersion.kAndroidCameraAuto) {
      apiVersion = CameraUtils.getCameraApiVersionByAuto(this.activity);
    }

    new StringBuilder("initCameraApiVersion apiVersion = ").append(apiVersion);
    return apiVersion;
  }

  /**
   * Face-detect auto exposure is enabled only when the config allows it and the front camera is in
   * use. Any other combination selects plain auto mode. The call posts, so it runs after the open
   * callback that triggered it returns.
   */
  private void initCameraParametersAfterCameraOpened() {
    this.setAFAEAutoMode(this.config.getEnableFaceDetectAutoExposure() && this.isFrontCamera());
  }

  public void switchMode(final CameraMode cameraMode) {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        // Ignored when the mode is unchanged or a transition or recording is in progress. A mode
        // change that arrives while opening is therefore lost rather than queued.
        if (CameraControllerImpl.this.cameraMode != cameraMode && !CameraControllerImpl.this.stateHolder.isOpening() && !CameraControllerImpl.this.stateHolder.isClosing() && !CameraControllerImpl.this.stateHolder.isRecording()) {
          // With no open camera, only the stored mode changes and takes effect on the next open.
          // Otherwise the session is reopened at once in the new mode.
          if (CameraControllerImpl.this.stateHolder.isIdle()) {
            CameraControllerImpl.this.cameraMode = cameraMode;
            CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
          } else {
            CameraControllerImpl.this.cameraMode = cameraMode;
            CameraControllerImpl.this.openCameraSession();
          }
        }

      }
    });
  }

  public CameraMode getMode() {
    return this.cameraMode;
  }

  public CameraController.CameraState getState() {
    return this.stateHolder.getState();
  }

  /**
   * True only when the state is preview and has stayed unchanged for more than toleranceMs.
   * Example: if preview began 150 ms ago, a tolerance of 200 gives false and a tolerance of 100
   * gives true.
   */
  public boolean isPreview(long toleranceMs) {
    return this.stateHolder.isPreview() && System.currentTimeMillis() - this.stateHolder.getStateUpdateTime() > toleranceMs;
  }

  @CalledFromNative
  public void setAdaptedCameraFps(final int adaptedFrameRate) {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        // Compares against the clamped value, so repeated requests below 20 do nothing once 20 is
        // set.
        if (CameraControllerImpl.this.adaptedFrameRate != Math.max(adaptedFrameRate, FPS_MIN_THRESHOLD)) {
          CameraControllerImpl.this.adaptedFrameRate = Math.max(adaptedFrameRate, FPS_MIN_THRESHOLD);
          // Without an available session, the clamped value is only stored. openCameraSession
          // later overwrites it with framerate.
          if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
            CameraControllerImpl.this.currentSession.setAdaptedCameraFps(CameraControllerImpl.this.adaptedFrameRate);
          }
        }

      }
    });
  }

  public void resumePreview() {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        // Only an idle controller starts a new open.
        if (CameraControllerImpl.this.stateHolder.isIdle()) {
          StatsHolder stats = CameraControllerImpl.this.stats.get();
          if (stats != null) {
            stats.startPreview();
          }

          CameraControllerImpl.this.openCameraSession();
        } else if (CameraControllerImpl.this.stateHolder.isOpening()) {
          CameraControllerImpl.this.waitForCloseSession = false;
        }

      }
    });
  }

  public void resumePreview(boolean useFrontCamera) {
    final boolean newUseFrontCamera = useFrontCamera;

    cameraThreadHandler.post(new Runnable() {
      @Override
      public void run() {
        new StringBuilder("resumePreview useFrontCamera: ").append(newUseFrontCamera);
        // The requested facing applies only when idle. In any other state it is discarded, and
        // only a pending close is cancelled.
        if (!stateHolder.isIdle()) {
          if (stateHolder.isOpening()) {
            waitForCloseSession = false;
          }

          return;
        }

        CameraControllerImpl.this.useFrontCamera = newUseFrontCamera;
        StatsHolder stats = CameraControllerImpl.this.stats.get();
        if (stats != null) {
          stats.switchCamera(newUseFrontCamera);
          stats.startPreview();
        }

        openCameraSession();
      }
    });
  }

  public void stopPreview() {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        // Closing is delegated to closeCameraSession, which defers the close if an open is still
        // pending.
        if (!CameraControllerImpl.this.stateHolder.isIdle()) {
          StatsHolder stats = CameraControllerImpl.this.stats.get();
          if (stats != null) {
            stats.stopPreview();
          }

          CameraControllerImpl.this.closeCameraSession();
        }

      }
    });
  }

  /**
   * Runs on the caller's thread, not the camera thread. Recording can start only from a preview
   * state and never in picture mode.
   */
  public boolean onStartRecordingVideo() {
    boolean success = false;
    if (!this.stateHolder.isNotPreview() && this.cameraMode != CameraMode.kPictureMode) {
      this.stateHolder.onStartRecording();
      success = true;
    }

    return success;
  }

  public void onStopRecordingVideo() {
    if (this.stateHolder.isRecording() && this.cameraMode != CameraMode.kPictureMode) {
      this.stateHolder.onStopRecording();
    }

  }

  /**
   * Reports whether frames are flowing, either in preview or while recording.
   */
  public boolean onStartCapturePreview() {
    return this.stateHolder.isPreview() || this.stateHolder.isRecording();
  }

  public void onStopCapturePreview() {
  }

  public void takePicture() {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        // The state holder is told about the capture only after the session has been asked to take
        // the picture.
        if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
          CameraControllerImpl.this.currentSession.takePicture();
          CameraControllerImpl.this.stateHolder.onCapture();
          CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
        }

      }
    });
  }

  public int getCameraOrientation() {
    return this.cameraOrientation;
  }

  public void switchCamera(final boolean useFrontCamera) {
    // The camera count is checked on the caller's thread. With one camera the request is dropped
    // before anything is posted.
    if (getNumberOfCameras(this.activity) > 1) {
      this.cameraThreadHandler.post(new Runnable() {
        public void run() {
          // Switching needs an open session. Requests made while idle or during a transition are
          // only logged and dropped.
          if (CameraControllerImpl.this.stateHolder.isIdle() || CameraControllerImpl.this.stateHolder.isClosing() || CameraControllerImpl.this.stateHolder.isOpening()) {
            new StringBuilder("Invalid state to call switch camera. state: ").append(CameraControllerImpl.this.stateHolder.getState());
            return;
          }

          // The session is reopened only when the facing actually changes. The session factory
          // receives the current session to replace.
          if (CameraControllerImpl.this.useFrontCamera != useFrontCamera) {
            CameraControllerImpl.this.useFrontCamera = useFrontCamera;
            StatsHolder stats = CameraControllerImpl.this.stats.get();
            if (stats != null) {
              stats.switchCamera(useFrontCamera);
            }

            CameraControllerImpl.this.openCameraSession();
          }

        }
      });
    }
  }

  public void setAWBMode(CameraController.WhiteBalanceMode awbMode) {
  }

  /**
   * The getters below read the session directly on the caller's thread and fall back to defaults
   * when no session exists.
   */
  public AFAEController.AFAEMode getAFAEMode() {
    return this.currentSession != null ? this.currentSession.getAFAEController().getAFAEMode() : AFAEController.AFAEMode.Auto;
  }

  public void setAFAEAutoMode(final boolean enableFaceDetect) {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
          CameraControllerImpl.this.currentSession.getAFAEController().setAFAEAutoMode(enableFaceDetect);
          CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
        }

      }
    });
  }

  public void setAFAETapMode() {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
          CameraControllerImpl.this.currentSession.getAFAEController().setAFAETapMode();
          CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
        }

      }
    });
  }

  /**
   * Forwards tap regions in view coordinates; the view size and display layout are passed on with
   * them.
   */
  public void setAFAEMeteringRegions(final Rect[] rects, final int[] weights, final int viewWidth, final int viewHeight, final DisplayLayout displayLayout) {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
          CameraControllerImpl.this.currentSession.getAFAEController().setAFAEMeteringRegions(rects, weights, viewWidth, viewHeight, displayLayout);
          CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
        }

      }
    });
  }

  public void setAECompensation(final float ev) {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
          CameraControllerImpl.this.currentSession.getAFAEController().setAECompensation(ev);
          CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
        }

      }
    });
  }

  public float getAECompensation() {
    return this.currentSession != null ? this.currentSession.getAFAEController().getAECompensation() : 0.0F;
  }

  public Size getCameraCaptureSize() {
    return this.cameraCaptureSize;
  }

  public Size getPreviewSize() {
    return this.previewCropSize;
  }

  public Size getPictureSize() {
    return this.pictureCropSize;
  }

  public Size[] getPreviewSizes() {
    return this.previewSizes;
  }

  public Size[] getRecordingSizes() {
    return this.recordingSizes;
  }

  public Size[] getPictureSizes() {
    return this.pictureSizes;
  }

  public boolean isZoomSupported() {
    return this.currentSession != null && this.currentSession.getZoomController().isZoomSupported();
  }

  public int getMaxZoomSteps() {
    return this.currentSession != null ? this.currentSession.getZoomController().getMaxZoomSteps() : 0;
  }

  public float getMaxZoom() {
    return this.currentSession != null ? this.currentSession.getZoomController().getMaxZoom() : 1.0F;
  }

  public float getZoom() {
    return this.currentSession != null ? this.currentSession.getZoomController().getZoom() : 1.0F;
  }

  /**
   * Sets zoom as a ratio. The int overload below instead selects a zoom step, bounded by
   * getMaxZoomSteps.
   */
  @CameraThread
  public void setZoom(final float zoom) {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
          CameraControllerImpl.this.currentSession.getZoomController().setZoom(zoom);
          CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
        }

      }
    });
  }

  public void setZoom(final int zoomIndex) {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
          CameraControllerImpl.this.currentSession.getZoomController().setZoom(zoomIndex);
          CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
        }

      }
    });
  }

  /**
   * Attaches to the current session's zoom controller immediately. With no session, the listener
   * is dropped.
   */
  public void setOnZoomListener(ZoomController.OnZoomListener onZoomListener) {
    if (this.currentSession != null) {
      this.currentSession.getZoomController().setOnZoomListener(onZoomListener);
    }

  }

  public FlashController.FlashMode[] getSupportedFlashModes() {
    // Returns an empty array, not null, when no session is open.
    return this.currentSession != null ? this.currentSession.getFlashController().getSupportedFlashModes() : new FlashController.FlashMode[0];
  }

  @CameraThread
  public void setFlashMode(final FlashController.FlashMode flash) {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
          CameraControllerImpl.this.currentSession.getFlashController().setFlashMode(flash);
          CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
        }

      }
    });
  }

  public FlashController.FlashMode getFlashMode() {
    return this.currentSession != null ? this.currentSession.getFlashController().getFlashMode() : FlashController.FlashMode.FLASH_MODE_OFF;
  }

  /**
   * Returns a rebuilt copy of the config whose lens facing reflects the camera now in use, which
   * may differ from the one configured.
   */
  public DaenerysConfig getConfig() {
    return this.config.toBuilder().setUseLensFacing(this.useFrontCamera ? LensFacing.kFront : LensFacing.kBack).build();
  }

  /**
   * Runs inline on the camera thread, or posted from any other thread. Any session is closed
   * before the native controller is destroyed.
   */
  public void dispose() {
    executeOnCameraThread(new Runnable() {
      @Override
      public void run() {
        if (!stateHolder.isIdle()) {
          closeCameraSession();
        }

        nativeDestroyCameraController(nativeCameraController);
        // Zeroing the handle lets getNativeCameraController report that the native side is gone.
        nativeCameraController = 0L;
      }
    });
  }

  public void enableEISIfSupport(final boolean enableEIS) {
    this.cameraThreadHandler.post(new Runnable() {
      public void run() {
        if (CameraControllerImpl.this.currentSession != null && CameraControllerImpl.this.stateHolder.isAvailable()) {
          CameraControllerImpl.this.currentSession.enableEISIfSupport(enableEIS);
          CameraControllerImpl.this.stateHolder.onCameraSettingUpdated();
          // Stores what the session reports rather than the request, because a device may not
          // support EIS.
          CameraControllerImpl.this.EISEnabled = CameraControllerImpl.this.currentSession.getEISEnabled();
        }

      }
    });
  }

  public boolean getEISEnabled() {
    return this.EISEnabled;
  }

  /**
   * Moves the state to opening before the asynchronous creation, so other requests see a
   * transition in progress. The adapted rate resets to the configured target for each new session.
   */
  private void openCameraSession() {
    this.stateHolder.onRequestOpenCamera();
    this.adaptedFrameRate = this.framerate;
    CameraSession.CreateSessionCallback sessionCreateListener = new SessionCreateListener();
    // Passes the current session so the factory can replace it. The result arrives through
    // SessionCreateListener.
    CameraSessionFactory.createCameraSession(this.cameraApiVersion,
        this.getCameraSessionMode(),
        this.currentSession,
        this.activity.getApplicationContext(),
        sessionCreateListener,
        this.dataListener,
        this.useFrontCamera,
        this.resolutionRequest,
        this.adaptedFrameRate, this.sensorUtils);
  }

  private void closeCameraSession() {
    // A second close while one is in progress does nothing.
    if (!this.stateHolder.isClosing()) {
      if (this.stateHolder.isOpening()) {
        // The session is closed once the pending open completes.
        this.waitForCloseSession = true;
      } else {
        // The session is stopped only if it is available. The state is set to closed in either
        // case, so a controller with no usable session still becomes idle.
        if (this.currentSession != null && this.stateHolder.isAvailable()) {
          this.stateHolder.onRequestCloseCamera();
          this.currentSession.stop();
          this.currentSession = null;
        }

        this.stateHolder.onCloseCamera();
      }
    }
  }

  /**
   * Picture mode uses picture preview sessions; every other mode uses video preview.
   */
  private CameraSession.Modes getCameraSessionMode() {
    return this.cameraMode == CameraMode.kPictureMode ? CameraSession.Modes.PICPREVIEW : CameraSession.Modes.VIDEOPREVIEW;
  }

  /**
   * Stops at the first permission not granted; 0 is the platform's granted result. An empty array
   * counts as granted.
   */
  private boolean hasPermissionsGranted(String[] permissions) {
    boolean permissionsGranted = true;
    String[] permissionList = permissions;
    int count = permissions.length;

    for (int index = 0; index < count; ++index) {
      String permission = permissionList[index];
      if (ActivityCompat.checkSelfPermission(this.activity, permission) != 0) {
        permissionsGranted = false;
        break;
      }
    }

    return permissionsGranted;
  }

  public boolean isFrontCamera() {
    return this.useFrontCamera;
  }

  public long getNativeCameraController() {
    return this.nativeCameraController;
  }

  public float getFocalLength() {
    return this.focalLength;
  }

  public float getHorizontalViewAngle() {
    return this.horizontalViewAngle;
  }

  public void setOnCameraInitTimeCallback(OnCameraInitTimeCallback onCameraInitTimeCallback) {
    this.onCameraInitTimeCallback = onCameraInitTimeCallback;
  }

  /**
   * Requires a non-null currentSession; it is called only after onDone installs one. Resets the
   * AF/AE, zoom and flash controllers, then copies the session's optics and size lists into fields
   * so the getters can answer without asking the session.
   */
  public void reset() {
    this.currentSession.getAFAEController().reset();
    this.currentSession.getZoomController().reset();
    this.currentSession.getFlashController().reset();
    this.horizontalViewAngle = this.currentSession.getHorizontalViewAngle();
    this.focalLength = this.currentSession.getFocalLength();
    this.cameraOrientation = this.currentSession.getCameraOrientation();
    this.previewCropSize = this.currentSession.getPreviewCropSize();
    this.cameraCaptureSize = this.currentSession.getCameraCaptureSize();
    this.pictureCropSize = this.currentSession.getPictureCropSize();
    this.previewSizes = this.currentSession.getPreviewSizes();
    this.recordingSizes = this.currentSession.getRecordingSizes();
    this.pictureSizes = this.currentSession.getPictureSizes();
  }

  /**
   * On API 22 and above the Camera2 count is used. If that lookup throws the SDK's
   * IllegalStateException, the Camera1 count is used instead.
   */
  public static int getNumberOfCameras(Activity activity) {
    int result;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
      try {
        result = Camera2Session.getNumberOfCameras(activity);
      } catch (KSCameraSDKException.IllegalStateException e) {
        com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        result = Camera1Session.getNumberOfCameras();
      }
    } else {
      result = Camera1Session.getNumberOfCameras();
    }

    return result;
  }

  private void executeOnCameraThread(Runnable action) {
    // Compares the calling thread with the handler's looper thread. This lets dispose run
    // synchronously when already on the camera thread.
    if (Thread.currentThread() == this.cameraThreadHandler.getLooper().getThread()) {
      action.run();
    } else {
      this.cameraThreadHandler.post(action);
    }

  }

  private native long nativeCreateCameraController();

  private native void nativeDestroyCameraController(long controllerHandle);

  /**
   * Receives the asynchronous results of openCameraSession on the camera thread and moves the
   * controller's state to match.
   */
  private class SessionCreateListener implements CameraSession.CreateSessionCallback {
    private SessionCreateListener() {
    }

    @CameraThread
    public void onDone(CameraSession session) {
      CameraControllerImpl.this.currentSession = session;
      // Copies the new session's properties before the state becomes opened, so no caller sees an
      // open state with properties from the previous session.
      CameraControllerImpl.this.reset();
      CameraControllerImpl.this.initCameraParametersAfterCameraOpened();
      // The state must leave opening before a deferred close runs. Otherwise closeCameraSession
      // would see opening again and only set the flag once more.
      CameraControllerImpl.this.stateHolder.onOpenCamera();
      if (CameraControllerImpl.this.waitForCloseSession) {
        CameraControllerImpl.this.waitForCloseSession = false;
        CameraControllerImpl.this.closeCameraSession();
      }

    }

    public void onFailure(CameraSession.FailureType failureType, ErrorCode code, Exception e) {
      // Clearing the session makes later setting calls no-ops until another open succeeds.
      CameraControllerImpl.this.currentSession = null;
      CameraControllerImpl.this.stateHolder.onOpenCameraFailed(failureType, code, e);
    }

    /**
     * Optional timing hook; nothing happens when no init-time callback is set.
     */
    public void onPrepareOpen(long timeMs) {
      if (CameraControllerImpl.this.onCameraInitTimeCallback != null) {
        CameraControllerImpl.this.onCameraInitTimeCallback.onCameraPrepareOpen(timeMs);
      }

    }

    public void onReceivedFirstFrame(long receivedTimeStampNs, long upTimeMS) {
      if (CameraControllerImpl.this.onCameraInitTimeCallback != null) {
        CameraControllerImpl.this.onCameraInitTimeCallback.onReceivedFirstFrame(receivedTimeStampNs, upTimeMS);
      }

    }
  }
}
