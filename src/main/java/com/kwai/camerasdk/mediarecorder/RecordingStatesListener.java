package com.kwai.camerasdk.mediarecorder;

/**
 * Told when recording and preview capture start and stop; the two start calls answer whether
 * the start was taken.
 */
public interface RecordingStatesListener {
  boolean onStartRecordingVideo();

  void onStopRecordingVideo();

  boolean onStartCapturePreview();

  void onStopCapturePreview();
}
