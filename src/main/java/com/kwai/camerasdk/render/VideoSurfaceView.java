/*
 * A SurfaceView that hands its surface lifecycle and incoming frames to a pluggable RenderThread.
 * It registers as its own holder's callback, remembers the current Surface and last size, and
 * replays them when a render thread is set later, so setRenderThread may come before or after
 * surface creation. lock guards the render thread across UI-thread callbacks and frame delivery.
 */
package com.kwai.camerasdk.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.utils.CameraSDKSoLoader;
import com.kwai.camerasdk.video.VideoFrame;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

  private static final String TAG = "VideoSurfaceView";
  private final Object lock = new Object();
  private RenderThread renderThread;
  private Surface surface;

  private int viewWidth;
  private int viewHeight;

  /**
   * Default layout, pushed to every render thread set later.
   */
  private DisplayLayout displayLayout = DisplayLayout.FIX_WIDTH_HEIGHT;

  public VideoSurfaceView(Context context) {
    super(context);
    getHolder().addCallback(this);
  }

  public VideoSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    getHolder().addCallback(this);
  }

  public VideoSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    getHolder().addCallback(this);
  }

  public void setDisplayLayout(DisplayLayout displayLayout) {
    this.displayLayout = displayLayout;
    if (renderThread != null) {
      renderThread.setDisplayLayout(displayLayout);
    }
  }

  public void setRenderThread(RenderThread renderThread) {
    synchronized (lock) {
      this.renderThread = renderThread;
      // When the surface already exists, the new thread gets it plus the last size from
      // surfaceChanged; for example, a surface changed to 1080 x 1920 before setRenderThread is
      // resized to 1080 x 1920 right away.
      if (surface != null && this.renderThread != null) {
        this.renderThread.createEglSurface(surface);
        this.renderThread.resize(viewWidth, viewHeight);
      }

      if (this.renderThread != null) {
        this.renderThread.setDisplayLayout(displayLayout);
      }
      if (this.renderThread != null) {
        this.renderThread.enableSaveLastFrame();
      }
    }
  }

  public void release() {
    synchronized (lock) {
      if (renderThread != null) {
        renderThread.release();
      }
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    surface = holder.getSurface();
    synchronized (lock) {
      if (renderThread != null) {
        renderThread.createEglSurface(surface);
        // Redraws the saved last frame onto the new surface, which setRenderThread enabled saving
        // for.
        renderThread.drawLastFrame();
      }
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    synchronized (lock) {
      if (renderThread != null) {
        renderThread.resize(width, height);
      }
    }
    // Stored for a render thread set later.
    viewWidth = width;
    viewHeight = height;
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    synchronized (lock) {
      surface = null;
      if (renderThread != null) {
        // For GlRenderThread this blocks until the render thread has let go of the surface, which
        // must happen before this callback returns.
        renderThread.releaseEglSurface();
      }
    }
  }

  public void renderFrame(VideoFrame frame) {
    synchronized (lock) {
      if (renderThread != null) {
        renderThread.onFrameAvailable(frame);
      }
    }
  }

  public void setOnNextFrameRenderedCallback(Runnable runnable) {
    // A null callback is ignored rather than forwarded.
    if (runnable != null) {
      synchronized (lock) {
        if (renderThread != null) {
          renderThread.setOnNextFrameRenderedCallback(runnable);
        }
      }
    }
  }

  public DisplayLayout getDisplayLayout() {
    return displayLayout;
  }

  public interface Renderer {
    boolean renderFrame(VideoFrame frame);

    void resizeView(int width, int height);

    void setDisplayLayout(DisplayLayout displayLayout);

    void release();
  }

  static {
    // Loads the SDK's native library when this class initializes.
    CameraSDKSoLoader.loadNative();
  }
}
