/*
 * Passes display work to a render thread owned by native code: the constructor binds the given
 * handle and creates a native display context, and each later call goes to native code under
 * handleLock only while the handle is nonzero. release() zeroes the handle, so every call after it
 * does nothing.
 */
package com.kwai.camerasdk.render;

import android.support.annotation.Keep;
import android.view.Surface;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.video.VideoFrame;

@Keep
public class NativeRenderThread implements RenderThread {
  private static final String TAG = "NativeRenderThread";

  /**
   * Created once in the constructor and destroyed in release(); resize targets it rather than the
   * handle.
   */
  private final long nativeDisplayContext;
  private final Object handleLock = new Object();
  /**
   * Zero marks this object released; reads and writes hold handleLock so no call uses the handle
   * while release() clears it.
   */
  private long nativeHandle;

  public NativeRenderThread(long nativeHandle) {
    this.nativeHandle = nativeHandle;
    nativeBindRenderThread(nativeHandle);
    nativeDisplayContext = nativeCreateDisplayContext();
  }

  @Override
  public void createEglSurface(Surface surface) {
    synchronized (handleLock) {
      if (nativeHandle != 0) {
        // Binds the Surface through the display context; releaseEglSurface unbinds it again.
        nativeBindDisplayContext(nativeHandle, nativeDisplayContext, surface);
      }
    }
  }

  @Override
  public void resize(int viewWidth, int viewHeight) {
    synchronized (handleLock) {
      if (nativeHandle != 0) {
        nativeResizeView(nativeDisplayContext, viewWidth, viewHeight);
      }
    }
  }

  @Override
  public void setDisplayLayout(DisplayLayout displayLayout) {
    synchronized (handleLock) {
      if (nativeHandle != 0) {
        // The layout crosses to native code as its enum number.
        nativeSetDisplayLayout(nativeHandle, displayLayout.getNumber());
      }
    }
  }

  @Override
  public void releaseEglSurface() {
    synchronized (handleLock) {
      if (nativeHandle != 0) {
        nativeUnbindDisplayContext(nativeHandle);
      }
    }
  }

  @Override
  public void onFrameAvailable(VideoFrame videoFrame) {
  }

  @Override
  public void setOnNextFrameRenderedCallback(Runnable runnable) {
    synchronized (handleLock) {
      if (nativeHandle != 0) {
        nativeSetOnNextFrameRenderedCallback(nativeHandle, runnable);
      }
    }
  }

  @Override
  public void release() {
    synchronized (handleLock) {
      if (nativeHandle != 0) {
        // Unbinds first so the context is not destroyed while still bound to the handle.
        nativeUnbindDisplayContext(nativeHandle);
        nativeDestroyDisplayContext(nativeDisplayContext);
      }
      // Zeroed even when already zero, so a second release() does nothing.
      nativeHandle = 0;
    }
  }

  @Override
  public void enableSaveLastFrame() {
    synchronized (handleLock) {
      if (nativeHandle != 0) {
        nativeEnableSaveLastFrame(nativeHandle);
      }
    }
  }

  public void drawLastFrame() {
    synchronized (handleLock) {
      if (nativeHandle != 0) {
        nativeDrawLastFrame(nativeHandle);
      }
    }
  }

  private native void nativeBindRenderThread(long nativeHandle);

  private native void nativeBindDisplayContext(long nativeHandle, long nativeDisplayContext,
                                               Object surface);

  private native void nativeResizeView(long nativeDisplayContext,
                                       int viewWidth, int viewHeight);

  private native void nativeSetDisplayLayout(long nativeHandle, int displayLayout);

  private native void nativeUnbindDisplayContext(long nativeHandle);

  private native void nativeSetOnNextFrameRenderedCallback(long nativeHandle, Runnable runnable);

  private native long nativeCreateDisplayContext();

  private native void nativeDestroyDisplayContext(long nativeDisplayContext);

  private native void nativeEnableSaveLastFrame(long nativeHandle);

  private native void nativeDrawLastFrame(long nativeHandle);
}
