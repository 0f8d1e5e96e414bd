/*
 * Tracks the camera's state as one field guarded by the holder's lock. The on... methods move it
 * as requests are made and sessions answer, and each move is stamped with the wall-clock time.
 * Every read is synchronized. Each move swaps the state under the lock and then, outside it,
 * reports the previous and next states to the state callback when they differ. A failed open
 * returns the state to idle before the failure is passed on.
 */
package com.kwai.camerasdk.videoCapture;

import com.kwai.camerasdk.models.ErrorCode;
import com.kwai.camerasdk.videoCapture.CameraController.CameraState;

/**
 * The camera's state, moved by the controller's requests and the session's answers; each change
 * is reported to the state callback.
 */
public class CameraStateHolder {
  private final CameraController.StateCallback callback;
  private CameraState state = CameraState.IdleState;
  private long stateUpdateTime = System.currentTimeMillis();

  public CameraStateHolder(CameraController.StateCallback callback) {
    this.callback = callback;
  }

  public synchronized CameraState getState() {
    return state;
  }

  /** When the state or the camera's settings last changed, in wall-clock milliseconds. */
  public synchronized long getStateUpdateTime() {
    return stateUpdateTime;
  }

  public synchronized boolean isIdle() {
    return state == CameraState.IdleState;
  }

  public synchronized boolean isOpening() {
    return state == CameraState.OpeningState;
  }

  public synchronized boolean isClosing() {
    return state == CameraState.ClosingState;
  }

  public synchronized boolean isPreview() {
    return state == CameraState.PreviewState;
  }

  public synchronized boolean isNotPreview() {
    return state != CameraState.PreviewState;
  }

  public synchronized boolean isRecording() {
    return state == CameraState.RecordingState;
  }

  /** Whether a session is open to take requests. */
  public synchronized boolean isAvailable() {
    return state == CameraState.PreviewState || state == CameraState.RecordingState
        || state == CameraState.CapturingState;
  }

  public void onCameraSettingUpdated() {
    synchronized (this) {
      stateUpdateTime = System.currentTimeMillis();
    }
  }

  public void onRequestOpenCamera() {
    moveTo(CameraState.OpeningState);
  }

  public void onOpenCamera() {
    moveTo(CameraState.PreviewState);
  }

  public void onOpenCameraFailed(CameraSession.FailureType failureType, ErrorCode error, Exception e) {
    // The state is already idle when the callback hears of the failure, so a callback that reads
    // the state sees idle.
    moveTo(CameraState.IdleState);
    if (callback != null) {
      callback.onOpenCameraFailed(error, e);
    }
  }

  public void onRequestCloseCamera() {
    moveTo(CameraState.ClosingState);
  }

  public void onCloseCamera() {
    moveTo(CameraState.IdleState);
  }

  public void onStartRecording() {
    moveTo(CameraState.RecordingState);
  }

  public void onStopRecording() {
    moveTo(CameraState.PreviewState);
  }

  public void onCapture() {
    moveTo(CameraState.CapturingState);
  }

  private void moveTo(CameraState next) {
    CameraState previous;
    synchronized (this) {
      previous = state;
      state = next;
      // The time is stamped on every move, even one to the same state, though the callback is told
      // only of real changes.
      stateUpdateTime = System.currentTimeMillis();
    }
    // The callback runs outside the lock, so it can call back into the holder without blocking. A
    // move to the current state, such as preview to preview, is not reported.
    if (callback != null && previous != next) {
      callback.onStateChange(previous, next);
    }
  }
}
