// Stand-in for the camera SDK's preview renderer (com.kwai.camerasdk.render.GlRenderer, not in this
// tree), which draws frames with OpenGL: there is no GPU under Robolectric, so it keeps the view
// size and layout and draws nothing; renderFrame answers that no buffer swap is pending.
package com.kwai.camerasdk.render;

import com.kwai.camerasdk.models.DisplayLayout;
import com.kwai.camerasdk.video.VideoFrame;

public class GlRenderer {
  private int viewWidth;
  private int viewHeight;
  private DisplayLayout displayLayout = DisplayLayout.CENTER;

  public void resizeView(int width, int height) {
    viewWidth = width;
    viewHeight = height;
  }

  public void setDisplayLayout(DisplayLayout layout) {
    displayLayout = layout;
  }

  public boolean renderFrame(VideoFrame frame) {
    return false;
  }

  public void release() {
  }
}
