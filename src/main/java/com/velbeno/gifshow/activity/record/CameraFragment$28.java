/*
 * Background task that opens the camera and prepares the fragment's recorder. It builds recorder
 * options from the display rotation, the camera index, the screen size and the facing, then opens
 * the camera through the session. If the recorder is still the same object, it prepares the
 * recorder, refreshes the flash controls on the UI thread, saves the camera index and applies the
 * current magic face. isCameraLocked is set at the start and cleared again on the success, failure
 * and no-surface branches.
 */
package com.velbeno.gifshow.activity.record;

import android.hardware.Camera;
import android.support.v4.app.FragmentActivity;

import com.kwai.mercury.R;
import com.velbeno.gifshow.App;
import com.velbeno.gifshow.debuglog.DebugLog;
import com.velbeno.gifshow.gpu.GpuImageHelper;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.media.recorder.CameraRecorder;
import com.velbeno.gifshow.media.recorder.CameraRecorder$Options;
import com.velbeno.gifshow.model.MagicEmoji$MagicFace;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.util.StringUtils;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.utility.async.BaseTask;

import java.util.List;

final class CameraFragment$28
  extends BaseTask
{
  final CameraFragment fragment;
  final FragmentActivity activity;
  final boolean useFrontCamera;

  CameraFragment$28(CameraFragment paramCameraFragment, FragmentActivity paramActivity, boolean paramBoolean)
  {
    fragment = paramCameraFragment;
    activity = paramActivity;
    useFrontCamera = paramBoolean;
  }
  
  @Override
  protected final void doRun()
  {
    boolean ready = true;
    DebugLog.debugLog("ks://camerafragment", "openCameraAsync_start");
    fragment.isCameraLocked = true;
    CameraRecorder localCameraRecorder = fragment.recorderController;
    // Without both a surface holder and a recorder, nothing is opened and only the lock is
    // cleared.
    if ((fragment.surfaceHolder != null) && (localCameraRecorder != null))
    {
      try
      {
        int i = activity.getWindowManager().getDefaultDisplay().getRotation();
        CameraRecorder$Options localOptions = new CameraRecorder$Options();
        localOptions.displayOrientation = CameraHelper.getDisplayOrientation(i, fragment.cameraIndex);
        localOptions.cameraIndex = fragment.cameraIndex;
        localOptions.screenHeight = CameraFragment.screenHeight;
        localOptions.screenWidth = CameraFragment.screenWidth;
        try
        {
          Camera.CameraInfo localCameraInfo = new Camera.CameraInfo();
          Camera.getCameraInfo(fragment.cameraIndex, localCameraInfo);
          // Facing 1 is Camera.CameraInfo.CAMERA_FACING_FRONT; if the camera info cannot be read,
          // the camera is treated as back-facing.
          localOptions.frontFacing = (localCameraInfo.facing == 1);
        }
        catch (RuntimeException localRuntimeException)
        {
          localRuntimeException.printStackTrace();
          localOptions.frontFacing = false;
        }
        // The surface holder is given to openCamera only when the magic emoji plugin is
        // unavailable; otherwise null is passed.
        fragment.cameraSession.openCamera(!PluginProvider.getMagicEmojiPlugin().isAvailable() ? fragment.surfaceHolder : null, localOptions, false, true);
        // The recorder may have been replaced while the camera was opening
        if (localCameraRecorder == fragment.recorderController)
        {
          // Completion is reported through CameraFragment$28$1, which ends recording at 100; the
          // music duration is passed as the limit.
          localCameraRecorder.prepare(new CameraFragment$28$1(this), localOptions, fragment.getMusicDuration());
          CameraFragment localCameraFragment = fragment;
          boolean frontCamera = useFrontCamera;
          FragmentActivity localActivity = localCameraFragment.getActivity();
          if (localActivity != null)
          {
            boolean flashSupported;
            // The flash toggle is enabled only when the device reports a camera flash and the
            // camera supports the "torch" mode.
            if (localActivity.getPackageManager().hasSystemFeature("android.hardware.camera.flash"))
            {
              Camera.Parameters localParameters = localCameraFragment.cameraSession.getParameters();
              if (localParameters != null)
              {
                List<String> supportedFlashModes = localParameters.getSupportedFlashModes();
                flashSupported = (supportedFlashModes != null) && (supportedFlashModes.contains("torch"));
              }
              else
              {
                flashSupported = false;
              }
            }
            else
            {
              flashSupported = false;
            }
            // Mode 0 is Context.MODE_PRIVATE; the index saved here is the one just opened.
            localActivity.getSharedPreferences(App.preferenceName, 0).edit().putInt("default_camera_index", localCameraFragment.cameraIndex).apply();
            // useFrontCamera is passed as the second flag of CameraFragment$29, which decides
            // whether startRecordingWithMusic runs after the flash controls are reset.
            localActivity.runOnUiThread(new CameraFragment$29(localCameraFragment, flashSupported, frontCamera));
          }
          GpuImageHelper localGpuImageHelper = fragment.gpuImageHelper;
          fragment.cameraSession.getCamera();
          int cameraIndex = fragment.cameraIndex;
          if (fragment.magicFace != null)
          {
            CameraFragment localFragment = fragment;
            MagicEmoji$MagicFace localMagicFace = fragment.magicFace;
            String path = localMagicFace != null ? PluginProvider.getMagicEmojiPlugin().getMagicFaceFile(localMagicFace).getAbsolutePath() : null;
            FragmentActivity localActivity2 = localFragment.getActivity();
            if (localActivity2 != null)
            {
              localActivity2.runOnUiThread(new CameraFragment$25(localFragment, localMagicFace));
              // ready is always true here, so magicFaceReady simply reports whether the face's
              // file path is non-empty; if it is not ready, the tips view is hidden.
              localFragment.magicFaceReady = StringUtils.isEmpty(path) ? false : ready;
              if (!localFragment.magicFaceReady) {
                localFragment.magicFaceTipsView.setVisibility(8);
              }
              localFragment.magicFace = localMagicFace;
            }
          }
          fragment.isCameraLocked = false;
          return;
        }
      }
      catch (Throwable localThrowable)
      {
        localThrowable.printStackTrace();
        fragment.closeCamera();
        StatLogger.logException("opencamera" + fragment.cameraIndex, localThrowable);
        ToastUtil.alert(R.string.dj, new Object[0]);
      }
      // Reached after a caught failure, or when the recorder was replaced while the camera was
      // opening, in which case nothing is prepared.
      fragment.isCameraLocked = false;
      DebugLog.debugLog("ks://camerafragment", "openCameraAsync_end");
    }
    else
    {
      fragment.isCameraLocked = false;
    }
  }
}
