// Stand-in for the KSY streamer SDK's IKSYStreamer (on no registry): the streamer as its preview
// view sees it, its settings and the camera it drives.
package com.ralviria.recordlib.service.core;

import com.ralviria.recordlib.service.util.CameraProxy;

public interface IKSYStreamer {
  interface Config {
    boolean isManualFocus();
  }

  Config getConfig();

  CameraProxy getCameraProxy();
}
