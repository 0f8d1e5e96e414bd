package com.kwai.camerasdk.video;

/**
 * Told each frame the camera delivers.
 */
public interface VideoFrameObserver {
  void onVideoFrame(VideoFrame frame);
}
