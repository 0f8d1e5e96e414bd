/*
 * Recorder progress listener that stores the latest playback fraction on the fragment and ends
 * recording once it reaches 100.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.media.recorder.RecordProgressListener;

final class CameraFragment$28$1
  implements RecordProgressListener
{
  final CameraFragment$28 owner;

  CameraFragment$28$1(CameraFragment$28 param28)
  {
    owner = param28;
  }
  
  @Override
  public final void onProgress(float paramFloat)
  {
    owner.fragment.playbackFraction = paramFloat;
    if (paramFloat >= 100.0F)
    {
      owner.fragment.pauseRecording(true);
      // finishRecording is posted to the flash view so that it runs on that view's thread rather
      // than inside the progress callback.
      owner.fragment.mCameraFlashView.post(new CameraFragment$28$1$1(this));
    }
  }
}
