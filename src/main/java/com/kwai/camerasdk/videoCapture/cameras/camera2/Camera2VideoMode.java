/*
 * A Camera2 session for video recording. Its preview request builder comes from the PREVIEW
 * template, and every failure to create it is rethrown as a CreateCaptureRequestFailedException.
 * The AF controller checks for this type and picks continuous video focus for it.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.camerasdk.KSCameraSDKException;
import com.kwai.camerasdk.annotations.CameraThread;
import com.kwai.camerasdk.utils.SensorUtils;
import com.kwai.camerasdk.videoCapture.CameraSession;
import com.kwai.camerasdk.videoCapture.cameras.CameraResolutionRequest;

import java.util.List;

@TargetApi(21)
@CameraThread
public class Camera2VideoMode extends Camera2Session {

  public Camera2VideoMode(Camera2Session oldSession, Context applicationContext,
      CameraSession.CreateSessionCallback createSessionCallback,
      CameraSession.CameraDataListener dataListener,
      boolean useFrontCamera, CameraResolutionRequest resolutionRequest, int displayRotation,
      SensorUtils sensorUtils) {
    // All setup, including the handover from the old session, is left to Camera2Session.
    super(oldSession, applicationContext, createSessionCallback, dataListener, useFrontCamera,
        resolutionRequest, displayRotation, sensorUtils);
  }

  @Override
  public CaptureRequest.Builder setupPreviewBuilder(CameraDevice cameraDevice,
      List<Surface> surfaceList) {
    CaptureRequest.Builder previewBuilder;
    try {
      // CameraDevice.TEMPLATE_PREVIEW represent that preview request
      previewBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
    } catch (CameraAccessException e) {
      ThrowableExtension.printStackTrace(e);
      // Each of the four failure types is printed and rethrown with its message, so callers only
      // need to handle one SDK exception.
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    } catch (IllegalArgumentException e) {
      ThrowableExtension.printStackTrace(e);
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    } catch (IllegalStateException e) {
      ThrowableExtension.printStackTrace(e);
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    } catch (SecurityException e) {
      ThrowableExtension.printStackTrace(e);
      throw new KSCameraSDKException.CreateCaptureRequestFailedException(e.getMessage());
    }
    return previewBuilder;
  }
}
