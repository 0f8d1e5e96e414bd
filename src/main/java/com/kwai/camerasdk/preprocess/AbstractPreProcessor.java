/*
 * Base for objects backed by a native processor: the handle comes from the subclass hook during
 * construction and is freed once by release(), after which released() reports true.
 */
package com.kwai.camerasdk.preprocess;

public abstract class AbstractPreProcessor {
  private static final String TAG = "AbstractPreProcessor";
  protected long nativeProcessor;
  private volatile boolean released = false;

  public AbstractPreProcessor() {
    nativeProcessor = createNativeResource();
  }

  protected abstract long createNativeResource();

  protected abstract void releaseNativeResource();

  public long getNativeProcessor() {
    return nativeProcessor;
  }

  public boolean released() {
    return this.released;
  }

  public void release() {
    if (!released) {
      released = true;
      releaseNativeResource();
    }
  }
}
