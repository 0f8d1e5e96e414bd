// Stand-in for com.kwai.kscnnrenderlib.KSJNILib, the JNI face of the native CNN render library
// (matting, sky, pose, gesture models; no registry serves it): there is no model to run here, so
// nothing is loaded, the results stay empty and the GPU pass hands back no texture (0).
package com.kwai.kscnnrenderlib;

public class KSJNILib {
  public boolean supportHiAi() {
    return false;
  }

  public void createModel(KSRenderObj obj) {
  }

  public void createModelPost(KSRenderObj obj) {
  }

  public void renderModel(KSRenderObj obj, byte[] data) {
  }

  public int renderModelPost(KSRenderObj obj) {
    return 0;
  }

  public void updateModelOut(KSRenderObj obj) {
  }

  public void releaseModel(KSRenderObj obj) {
  }

  public void releaseModelPost(KSRenderObj obj) {
  }

  public void releaseObj(KSRenderObj obj) {
  }
}
