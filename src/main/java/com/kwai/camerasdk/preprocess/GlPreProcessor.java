/*
 * Java side of a native GL preprocessor: the base constructor gets its handle through
 * createNativeResource, and each public call passes that handle to native code unless the object
 * is already released.
 */
package com.kwai.camerasdk.preprocess;

import android.support.annotation.Keep;

import com.kwai.camerasdk.annotations.CalledFromNative;
import com.kwai.camerasdk.utils.Size;
import com.kwai.camerasdk.video.VideoFrame;

@Keep
public abstract class GlPreProcessor extends AbstractPreProcessor {
  private static final String TAG = "GlPreProcessor";

  public void post(Runnable runnable) {
    if (runnable != null) {
      // Posting after release is silently dropped, since the native handle has been freed.
      if (!released()) {
        nativePostRunnableToGlThread(nativeProcessor, runnable);
      }
    }
  }

  public void setExternalFilterEnabled(boolean enabled) {
    if (!released()) {
      nativeSetExternalFilterEnabled(nativeProcessor, enabled);
    }
  }

  public Size getLastFrameSize() {
    // After release the native frame size is not queried; a 0 x 0 size is returned instead.
    if (released()) {
      return new Size(0, 0);
    }
    return new Size(nativeGetFrameWidth(nativeProcessor), nativeGetFrameHeight(nativeProcessor));
  }

  @CalledFromNative
  public abstract void onRenderThreadDestroy();

  @CalledFromNative
  public abstract void onDraw(VideoFrame videoFrame, int textureId);

  @Override
  protected long createNativeResource() {
    // Runs from the base constructor, before this subclass's own field initializers, so it must
    // not depend on them.
    return nativeCreateGlPreProcessor();
  }

  @Override
  protected void releaseNativeResource() {
    nativeReleaseGlPreProcessor(nativeProcessor);
  }

  private native long nativeCreateGlPreProcessor();

  private native void nativeReleaseGlPreProcessor(long processor);

  private native void nativePostRunnableToGlThread(long processor, Runnable runnable);

  private native void nativeSetExternalFilterEnabled(long processor, boolean enabled);

  private native int nativeGetFrameWidth(long processor);

  private native int nativeGetFrameHeight(long processor);
}
