/*
 * Dialog click handler for the music options during recording: one choice reopens the music picker
 * and the other resets recording, and each logs an event with the selected music's id and
 * category.
 */
package com.velbeno.gifshow.activity.record;

import android.content.DialogInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;

final class CameraFragment$23
  implements DialogInterface.OnClickListener
{
  final CameraFragment fragment;

  CameraFragment$23(CameraFragment paramCameraFragment)
  {
    fragment = paramCameraFragment;
  }
  
  @Override
  @Instrumented
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    VdsAgent.onClick(this, paramDialogInterface, paramInt);
    // The value passed as which is compared against string resource ids, so the dialog must report
    // each item by that id; any other value does nothing.
    switch (paramInt)
    {
    case R.string.pg:
      fragment.openMusicPicker();
      // Both branches read selectedMusic, so the dialog is only valid while a music is selected.
      StatLogger.logEvent(((BaseActivity)fragment.getActivity()).getUrl(), "record_change_music", new Object[] { "id", fragment.selectedMusic.mId, "channelID", fragment.selectedMusic.getCategoryId() });
      break;
    case R.string.ph:
      StatLogger.logEvent(((BaseActivity)fragment.getActivity()).getUrl(), "record_exit_music", new Object[] { "id", fragment.selectedMusic.mId, "channelID", fragment.selectedMusic.getCategoryId() });
      // The true argument is the same one used after a failed finish, unlike the false passed
      // after a successful one.
      fragment.resetRecording(true);
      break;
    default:
      break;
    }
  }
}
