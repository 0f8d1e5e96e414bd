// Stand-in for the camera SDK's EGL helper (com.kwai.camerasdk.render.OpengGL, not in this tree): the
// renderer's EGL context and surfaces. No EGL display is opened here (there is no GPU under
// Robolectric): it keeps which surface it was given and draws nothing.
package com.kwai.camerasdk.render.OpengGL;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public abstract class EglBase {
  /** The context another EglBase shares. */
  public interface Context {
  }

  public static final int[] CONFIG_PLAIN = {};
  public static final int[] CONFIG_RECORDABLE = {};
  public static final int[] CONFIG_PIXEL_BUFFER = {};

  private Object surface;

  public static EglBase create() {
    return create(null, CONFIG_PLAIN);
  }

  public static EglBase create(Context sharedContext, int[] configAttributes) {
    return new EglBase14();
  }

  public static EglBase createEgl10(int[] configAttributes) {
    return new EglBase14();
  }

  public Context getEglBaseContext() {
    return new EglBase14.Context();
  }

  public void createSurface(Surface surface) {
    this.surface = surface;
  }

  public void createSurface(SurfaceTexture surfaceTexture) {
    this.surface = surfaceTexture;
  }

  public void createDummyPbufferSurface() {
    this.surface = this;
  }

  public boolean hasSurface() {
    return surface != null;
  }

  public void releaseSurface() {
    surface = null;
  }

  public void makeCurrent() {
  }

  public void detachCurrent() {
  }

  public void swapBuffers() {
  }

  public void release() {
    surface = null;
  }
}
