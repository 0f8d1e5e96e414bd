/*
 * UI-thread step after the camera opens. It resets both flash views to unchecked, enables or dims
 * the flash control according to flashOn, and can then start recording with music.
 */
package com.velbeno.gifshow.activity.record;

final class CameraFragment$29
  implements Runnable
{
  final CameraFragment fragment;
  final boolean flashOn;
  final boolean needsMusicStart;

  CameraFragment$29(CameraFragment paramCameraFragment, boolean paramBoolean1, boolean paramBoolean2)
  {
    fragment = paramCameraFragment;
    flashOn = paramBoolean1;
    needsMusicStart = paramBoolean2;
  }
  
  @Override
  public final void run()
  {
    // The listener is detached while the box is unchecked so that the reset does not fire a flash
    // change, then it is reattached.
    fragment.mCameraFlashView.setOnCheckedChangeListener(null);
    fragment.mCameraFlashView.setChecked(false);
    fragment.mCameraFlashIconView.setChecked(false);
    fragment.mCameraFlashView.setOnCheckedChangeListener(fragment.flashCheckedChangeListener);
    if (flashOn)
    {
      fragment.mCameraFlashView.setClickable(true);
      // Alpha 255 is fully opaque; the disabled state uses 80 of 255.
      fragment.mCameraFlashIconView.getBackground().setAlpha(255);
    }
    else
    {
      fragment.mCameraFlashView.setClickable(false);
      fragment.mCameraFlashIconView.getBackground().setAlpha(80);
    }
    if (needsMusicStart) {
      fragment.startRecordingWithMusic();
    }
  }
}
