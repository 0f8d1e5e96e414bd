/*
 * Tests whether GL sync works by creating a throwaway EGL context, passing it to native code and
 * releasing it before returning the answer.
 */
package com.kwai.camerasdk.render;

import com.kwai.camerasdk.render.OpengGL.EglBase;
import com.kwai.camerasdk.utils.CameraSDKSoLoader;

public class OpenGLAvailabilityChecker {
  public static boolean checkSyncAvailability() {
    EglBase dummyEgl = EglBase.create();
    boolean syncAvailable = nativeTestGlSyncAvailable(dummyEgl.getEglBaseContext());
    dummyEgl.release();
    return syncAvailable;
  }

  private static native boolean nativeTestGlSyncAvailable(Object sharedContext);

  static {
    CameraSDKSoLoader.loadNative();
  }
}
