/*
 * On home screen creation, the hardware volume keys are set to adjust the music stream while that
 * activity is in front.
 */
package com.velbeno.gifshow.init.module;

import android.media.AudioManager;
import android.os.Bundle;

import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.AppInitTask;

public class VolumeControlSystemInitModule extends AppInitTask {
  @Override
  public final void onHomeCreate(NewHomeActivity activity, Bundle savedInstanceState) {
    super.onHomeCreate(activity, savedInstanceState);
    activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
  }
}
