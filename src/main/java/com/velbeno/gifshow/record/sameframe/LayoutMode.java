package com.velbeno.gifshow.record.sameframe;

import com.velbeno.gifshow.camerasdk.videosourcelayout.VideoSourceLayoutFactory;

/**
 * Each mode pairs its display resources with the video source layout type the camera uses.
 */
public enum LayoutMode
{
  LEFT(2131166543, 2131297906, 2131297655, VideoSourceLayoutFactory.Type.LeftCameraRightVideoLayout),
  RIGHT(2131166546, 2131297913, 2131297656, VideoSourceLayoutFactory.Type.RightCameraLeftVideoLayout),
  UP(2131166547, 2131297916, 2131297657, VideoSourceLayoutFactory.Type.TopCameraBottomVideoLayout),
  DOWN(2131166544, 2131297900, 2131297653, VideoSourceLayoutFactory.Type.BottomCameraTopVideoLayout),
  IN(2131166545, 2131297903, 2131297654, VideoSourceLayoutFactory.Type.LeftTopVideoLayout);
  
  public int iconLargeRes;
  public int iconSmallRes;
  public int nameRes;
  public VideoSourceLayoutFactory.Type type;
  
  /**
   * Arguments are name, small icon, large icon, then type. Swapping the ints would show the wrong
   * resources without any error.
   */
  private LayoutMode(int nameRes, int iconSmallRes, int iconLargeRes, VideoSourceLayoutFactory.Type type)
  {
    this.nameRes = nameRes;
    this.iconSmallRes = iconSmallRes;
    this.iconLargeRes = iconLargeRes;
    this.type = type;
  }
}
