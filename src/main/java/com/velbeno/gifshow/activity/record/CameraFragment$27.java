/*
 * Countdown task run before recording. Once per second it updates the dialog message with the
 * remaining count and advances progress, and each progress update plays a short sound. When the
 * task completes it releases the sound and starts recording with music. The player is created in
 * onPreExecute and released on both completion and cancellation.
 */
package com.velbeno.gifshow.activity.record;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ProgressTextRunnable;
import com.velbeno.gifshow.util.StringUtils;

final class CameraFragment$27
  extends ProgressTask
{
  final CameraFragment fragment;
  private MediaPlayer player = null;
  
  CameraFragment$27(CameraFragment paramCameraFragment, BaseActivity paramBaseActivity)
  {
    super(paramBaseActivity);
    fragment = paramCameraFragment;
  }
  
  // Counts down one step per second before recording starts
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    // The inherited progress is the end count and max is the start. With progress 3 and max 0, the
    // messages show 3, 2 and 1 one second apart, and setProgress goes to 1, 2 and 3 of 3.
    int i = progress;
    int j = max;
    while (j < i)
    {
      FragmentActivity localActivity = fragment.getActivity();
      // The loop stops early if the task was cancelled or the fragment has lost its activity.
      if ((cancelled.get()) || (localActivity == null)) {
        break;
      }
      message = StringUtils.asString((CharSequence)localActivity.getString(R.string.du, new Object[] { Integer.valueOf(i - j) }));
      if (progressFragment != null) {
        activity.runOnUiThread(new ProgressTextRunnable(this));
      }
      setProgress(j + 1, i);
      try
      {
        Thread.sleep(1000L);
        j += 1;
      }
      catch (InterruptedException localInterruptedException)
      {
        break;
      }
    }
    return null;
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    super.onPostExecute((Void)paramObject);
    releasePlayer();
    fragment.startRecordingWithMusic();
  }
  
  @Override
  protected final void onProgressUpdate(Object[] paramArrayOfObject)
  {
    // Bridges the raw Object[] callback to the Integer overload below.
    onProgressUpdate((Integer[])paramArrayOfObject);
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    try
    {
      // If creating the player fails, player stays null and the ticks are silent, but the
      // countdown still runs.
      player = MediaPlayer.create(activity, R.raw.k);
      return;
    }
    catch (Throwable localThrowable)
    {
      StatLogger.logException("preparerecordsound", localThrowable);
    }
  }
  
  @Override
  protected final void onCancelled()
  {
    super.onCancelled();
    releasePlayer();
  }
  
  @Override
  protected final void onProgressUpdate(Integer... paramVarArgs)
  {
    super.onProgressUpdate(paramVarArgs);
    if (player != null) {
      player.start();
    }
  }
  
  private void releasePlayer()
  {
    if (player != null)
    {
      player.release();
      player = null;
    }
  }
}
