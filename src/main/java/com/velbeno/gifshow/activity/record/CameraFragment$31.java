/*
 * Receiver that rechecks the wired-headset state and resets recording when it changes. The saved
 * flag later decides how recorded audio is combined with the music.
 */
package com.velbeno.gifshow.activity.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

final class CameraFragment$31
  extends BroadcastReceiver
{
  final CameraFragment fragment;

  CameraFragment$31(CameraFragment paramCameraFragment)
  {
    fragment = paramCameraFragment;
  }
  
  @Override
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    CameraFragment localCameraFragment = fragment;
    boolean bool = ((AudioManager)localCameraFragment.getActivity().getSystemService("audio")).isWiredHeadsetOn();
    if (bool != localCameraFragment.wiredHeadsetOn)
    {
      // Recording is reset before the new state is stored, and only on a real change; repeated
      // broadcasts with the same state do nothing.
      localCameraFragment.resetRecording(false);
      localCameraFragment.wiredHeadsetOn = bool;
    }
  }
}
