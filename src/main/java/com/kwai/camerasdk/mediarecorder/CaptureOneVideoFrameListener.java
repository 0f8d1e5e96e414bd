package com.kwai.camerasdk.mediarecorder;

import com.kwai.camerasdk.annotations.CalledFromNative;
import com.kwai.camerasdk.video.VideoFrame;

/**
 * Gets the one frame the engine captured, or null.
 */
public interface CaptureOneVideoFrameListener {
  @CalledFromNative
  void onCaptureOneVideoFrame(VideoFrame videoFrame);
}
