package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.models.RecordingStats;
import com.kwai.camerasdk.video.VideoFrame;

/**
 * Told the progress of a recording and how it ended.
 */
public interface MediaRecorderListener {
  void onProgress(long writtenFrameCount, boolean blankFrame, VideoFrame videoFrame);

  void onFinished(int errorCode, String errorString, RecordingStats recordingStats);
}
