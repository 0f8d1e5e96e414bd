/*
 * Contract shared by GlRenderThread and NativeRenderThread, through which VideoSurfaceView drives
 * surface binding, sizing, layout, frame delivery and teardown of a rendering backend.
 */
package com.kwai.camerasdk.render;

import android.view.Surface;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.video.VideoFrame;

public interface RenderThread {
  void createEglSurface(Surface surface);

  void resize(int viewWidth, int viewHeight);

  void setDisplayLayout(DisplayLayout displayLayout);

  void releaseEglSurface();

  void onFrameAvailable(VideoFrame videoFrame);

  void setOnNextFrameRenderedCallback(Runnable runnable);

  void release();

  void enableSaveLastFrame();

  void drawLastFrame();

}
