/*
 * Renders video frames to a Surface or SurfaceTexture on a dedicated HandlerThread that owns an
 * EGL context. Callers on any thread post work through postToRenderThread, which drops it once
 * release() has cleared the handler. Incoming frames are cloned into a single pending slot that
 * render tasks drain, so a burst of frames renders only the newest. One reusable runnable creates
 * the EGL surface, and releaseEglSurface() and release() block the caller until the render thread
 * has finished with the surface or context.
 */
package com.kwai.camerasdk.render;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.Surface;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.camerasdk.utils.ThreadUtils;
import com.kwai.camerasdk.video.VideoFrame;

import java.util.concurrent.CountDownLatch;

public class GlRenderThread implements RenderThread {

  private static final String TAG = "GlRenderThread";
  /**
   * Used on the render thread for drawing and resizing, but setDisplayLayout calls it directly on
   * the caller's thread.
   */
  private GlRenderer renderer;
  private EglBase eglBase;
  private final Object handlerLock = new Object();

  private Handler renderThreadHandler;
  private final Object frameLock = new Object();
  /**
   * Latest frame not yet drawn; each new frame replaces it, guarded by frameLock.
   */
  private VideoFrame pendingFrame = null;
  private final Object statsLock = new Object();
  /**
   * One-shot callback, only read and written on the render thread, so it takes no lock.
   */
  private Runnable nextFrameRenderedRunnable = null;
  /**
   * When true, no dummy pbuffer surface is made while waiting for a real surface.
   */
  private boolean willHaveSurfaceAttached;
  private final GlSurfaceCreation glSurfaceCreationRunnable = new GlSurfaceCreation();

  public GlRenderThread() {
    renderer = new GlRenderer();
    // No shared context and willHaveSurfaceAttached true, so the context has no surface until
    // createEglSurface is called.
    init(null, EglBase.CONFIG_PLAIN);
  }

  public void init(final EglBase.Context sharedContext,
      final int configAttributes[]) {
    init(sharedContext, configAttributes, true);
  }

  public void createEglSurface(Surface surface) {
    createEglSurfaceInternal(surface);
  }

  public void createEglSurface(SurfaceTexture surfaceTexture) {
    createEglSurfaceInternal(surfaceTexture);
  }

  @Override
  public void resize(final int viewWidth, final int viewHeight) {
    postToRenderThread(new Runnable() {
      @Override
      public void run() {
        renderer.resizeView(viewWidth, viewHeight);
      }
    });
  }

  @Override
  public void setDisplayLayout(DisplayLayout displayLayout) {
    renderer.setDisplayLayout(displayLayout);
  }

  @Override
  public void releaseEglSurface() {
    final CountDownLatch completionLatch = new CountDownLatch(1);
    releaseEglSurface(new Runnable() {
      @Override
      public void run() {
        completionLatch.countDown();
      }
    });
    // The caller waits until the render thread has detached and freed the EGL surface, so the
    // Surface is no longer in use when this returns.
    ThreadUtils.awaitUninterruptibly(completionLatch);
  }

  public void init(
      final EglBase.Context sharedContext,
      final int configAttributes[],
      boolean willHaveSurfaceAttached) {
    synchronized (handlerLock) {
      HandlerThread renderThread = new HandlerThread("GLRenderThread");
      renderThread.start();
      renderThreadHandler = new Handler(renderThread.getLooper());

      this.willHaveSurfaceAttached = willHaveSurfaceAttached;
      // EGL is created on the render thread, ahead of anything already queued, so the context
      // belongs to that thread.
      ThreadUtils.invokeAtFrontUninterruptibly(renderThreadHandler, new Runnable() {
        @Override
        public void run() {
          if (sharedContext == null) {
            eglBase = EglBase.createEgl10(configAttributes);
          } else {
            eglBase = EglBase.create(sharedContext, configAttributes);
          }
        }
      });
      // With no surface set yet this either does nothing or, when no surface is expected, makes a
      // dummy pbuffer current.
      renderThreadHandler.post(glSurfaceCreationRunnable);
    }
  }

  private void createEglSurfaceInternal(Object surfaceTexture) {
    // The same runnable instance is reused, so a later setSurface before it runs just changes
    // which surface it will use.
    glSurfaceCreationRunnable.setSurface(surfaceTexture);
    postToRenderThread(glSurfaceCreationRunnable);
  }

  public void releaseEglSurface(final Runnable completion) {
    // Ensure that the render thread is no longer touching the Surface before returning from this
    // function.
    glSurfaceCreationRunnable.setSurface(null /* surface */);
    synchronized (handlerLock) {
    if (renderThreadHandler != null) {
      // Drops any queued surface creation so it cannot recreate the surface after this release.
      renderThreadHandler.removeCallbacks(glSurfaceCreationRunnable);
      // Jumps the queue so pending frames do not draw before the surface is released; completion
      // then runs on the render thread.
      renderThreadHandler.postAtFrontOfQueue(new Runnable() {
        @Override
        public void run() {
          if (eglBase != null) {
            eglBase.detachCurrent();
            eglBase.releaseSurface();
          }
          completion.run();
        }
      });
      return;
    }
    }
    // With no render thread there is nothing to release, so completion runs on the caller's
    // thread.
    completion.run();
  }

  // Stop rendering and release the EGL context.
  public void release() {
    final CountDownLatch cleanupBarrier = new CountDownLatch(1);
    synchronized (handlerLock) {
      if (renderThreadHandler == null) {
        return;
      }

      // Cleanup runs before queued frames; frames that run afterwards see a null eglBase and
      // return.
      renderThreadHandler.postAtFrontOfQueue(new Runnable() {
        @Override
        public void run() {
          renderer.release();
          if (eglBase != null) {
            eglBase.detachCurrent();
            eglBase.release();
            eglBase = null;
          }
          cleanupBarrier.countDown();
        }
      });

      // Don't accept any more frames or messages to the render thread.
      final Looper renderLooper = renderThreadHandler.getLooper();

      // 退出render thread looper
      renderThreadHandler.post(new Runnable() {
        @Override
        public void run() {
          renderLooper.quit();
        }
      });
      // Cleared inside handlerLock so later posts are dropped; the quit task was queued last, so
      // work already queued runs before the looper stops.
      renderThreadHandler = null;
    }

    // Waits outside the lock so threads posting work are not held while the render thread cleans
    // up.
    ThreadUtils.awaitUninterruptibly(cleanupBarrier);
  }

  public void onFrameAvailable(VideoFrame videoFrame) {
    synchronized (frameLock) {
      // A clone is stored and any undrawn frame is overwritten. For example, three frames arriving
      // before the render thread runs leave only the third pending: the first task draws it and
      // the other two find null and return.
      pendingFrame = videoFrame.clone();
    }

    postToRenderThread(new Runnable() {
      @Override
      public void run() {
        // Without an EGL surface the frame stays pending for a later task.
        if (eglBase == null || !eglBase.hasSurface()) {
          return;
        }
        VideoFrame frame;
        synchronized (frameLock) {
          // Check if we have a pending frame to render.
          frame = pendingFrame;
          pendingFrame = null;
        }

        if (frame != null) {
          // Buffers are swapped only when the renderer reports a swap as pending.
          boolean renderSwapBufferPending = renderer.renderFrame(frame);
          if (renderSwapBufferPending) {
            eglBase.swapBuffers();
          }
          // Fires once, after the first frame drawn since it was set, then is cleared.
          if (nextFrameRenderedRunnable != null) {
            nextFrameRenderedRunnable.run();
            nextFrameRenderedRunnable = null;
          }
        }
      }
    });
  }

  @Override
  public void setOnNextFrameRenderedCallback(final Runnable runnable) {
    postToRenderThread(new Runnable() {
      @Override
      public void run() {
        // Set on the render thread so it is ordered with frame tasks and never races with the read
        // in onFrameAvailable.
        nextFrameRenderedRunnable = runnable;
      }
    });
  }

  public void postToRenderThread(Runnable runnable) {
    synchronized (handlerLock) {
      // After release() the handler is null and the runnable is dropped without running.
      if (renderThreadHandler != null) {
        renderThreadHandler.post(runnable);
      }
    }
  }

  @Override
  public void enableSaveLastFrame() {

  }

  @Override
  public void drawLastFrame() {

  }

  /**
   * Creates the EGL surface for whatever surface was last set; its methods are synchronized, so
   * setSurface(null) waits for a run in progress to finish.
   */
  private class GlSurfaceCreation implements Runnable {
    private Object surface;

    public synchronized void setSurface(Object surface) {
      this.surface = surface;
    }

    @Override
    public synchronized void run() {
      // Acts only when no EGL surface exists yet, so rerunning this runnable does not recreate
      // one.
      if (surface != null && eglBase != null && !eglBase.hasSurface()) {
        if (surface instanceof Surface) {
          Surface renderSurface = (Surface) surface;
          eglBase.createSurface(renderSurface);
        } else if (surface instanceof SurfaceTexture) {
          SurfaceTexture renderSurfaceTexture = (SurfaceTexture) surface;
          eglBase.createSurface(renderSurfaceTexture);
        } else {
          throw new IllegalArgumentException("Invalid surface");
        }
        eglBase.makeCurrent();
      } else if (eglBase != null && !eglBase.hasSurface() && !willHaveSurfaceAttached) {
        // If there is no surface yet, create and make a dummy PbufferSurface for a valid OpenGl
        // context.
        eglBase.createDummyPbufferSurface();
        eglBase.makeCurrent();
      }
    }
  }
}
