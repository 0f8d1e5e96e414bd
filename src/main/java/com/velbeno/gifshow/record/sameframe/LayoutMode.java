/*
 * Lists the five arrangements of camera and source video for a same-frame recording. Each constant
 * bundles a display-name string, a small and a large icon drawable, and the
 * VideoSourceLayoutFactory type for that arrangement. The panel shows nameRes and iconLargeRes.
 */
package com.velbeno.gifshow.record.sameframe;

import com.kwai.mercury.R;
import com.velbeno.gifshow.camerasdk.videosourcelayout.VideoSourceLayoutFactory;

public enum LayoutMode
{
  LEFT(R.string.duet_layout_left, R.drawable.same_frame_left_small, R.drawable.same_frame_left, VideoSourceLayoutFactory.Type.LeftCameraRightVideoLayout),
  RIGHT(R.string.duet_layout_right, R.drawable.same_frame_right_small, R.drawable.same_frame_right, VideoSourceLayoutFactory.Type.RightCameraLeftVideoLayout),
  UP(R.string.duet_layout_up, R.drawable.same_frame_up_small, R.drawable.same_frame_up, VideoSourceLayoutFactory.Type.TopCameraBottomVideoLayout),
  DOWN(R.string.duet_layout_down, R.drawable.same_frame_down_small, R.drawable.same_frame_down, VideoSourceLayoutFactory.Type.BottomCameraTopVideoLayout),
  IN(R.string.duet_layout_in, R.drawable.same_frame_in_small, R.drawable.same_frame_in, VideoSourceLayoutFactory.Type.LeftTopVideoLayout);
  
  public int iconLargeRes;
  public int iconSmallRes;
  public int nameRes;
  public VideoSourceLayoutFactory.Type type;
  
  /**
   * Mind the argument order: the small icon comes before the large one, the reverse of the field
   * order above.
   */
  private LayoutMode(int nameRes, int iconSmallRes, int iconLargeRes, VideoSourceLayoutFactory.Type type)
  {
    this.nameRes = nameRes;
    this.iconSmallRes = iconSmallRes;
    this.iconLargeRes = iconLargeRes;
    this.type = type;
  }
}
