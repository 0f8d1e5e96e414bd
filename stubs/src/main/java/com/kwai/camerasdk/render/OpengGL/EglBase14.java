// Stand-in for the camera SDK's EGL 1.4 helper (see EglBase): swapping with a presentation time
// draws nothing.
package com.kwai.camerasdk.render.OpengGL;

public class EglBase14 extends EglBase {
  public static class Context implements EglBase.Context {
  }

  public void swapBuffers(long presentationTimeUs) {
  }
}
