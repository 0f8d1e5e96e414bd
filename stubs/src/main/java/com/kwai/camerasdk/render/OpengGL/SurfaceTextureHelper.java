// Stand-in for the camera SDK's SurfaceTexture helper (see EglBase): the texture Camera1 previews
// into, on texture name 0 since there is no GL context to make one in.
package com.kwai.camerasdk.render.OpengGL;

import android.graphics.SurfaceTexture;

public class SurfaceTextureHelper {
  private SurfaceTexture surfaceTexture = new SurfaceTexture(0);

  public SurfaceTexture getSurfaceTexture() {
    return surfaceTexture;
  }

  public void dispose() {
    if (surfaceTexture != null) {
      surfaceTexture.release();
      surfaceTexture = null;
    }
  }
}
