// Stand-in for the editor SDK's off-screen GL context helper (not in this tree), which decodes video
// frames into a texture and draws them: there is no GPU under Robolectric, so it hands out texture
// name 0 and draws nothing.
package com.kwai.video.editorsdk2.mediacodec;

import android.graphics.SurfaceTexture;

public class GlContextHelper {
  private final int width;
  private final int height;

  public GlContextHelper(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void makeCurrent() {
  }

  public int getTextureId() {
    return 0;
  }

  public void checkGlError(String op) {
  }

  public void drawImage(SurfaceTexture surfaceTexture) {
  }

  public void release() {
  }
}
