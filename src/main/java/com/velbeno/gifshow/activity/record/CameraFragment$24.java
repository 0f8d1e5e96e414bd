/*
 * Progress task that finishes a recording. In the background it asks the recorder to stop, then
 * blocks on a lock until the stop listener or cancellation sets finished. Back on the result side
 * it either recovers from the error or builds an Intent describing the recording and starts the
 * preview screen for a result. The listener passes background audio, lyrics and any error back
 * through the fields of this object.
 */
package com.velbeno.gifshow.activity.record;

import android.content.Intent;
import android.text.TextUtils;

import com.kwai.mercury.R;
import com.velbeno.gifshow.activity.BaseActivity;
import com.velbeno.gifshow.activity.preview.PreviewActivity;
import com.velbeno.gifshow.gpu.GpuImageHelper;
import com.velbeno.gifshow.log.StatLogger;
import com.velbeno.gifshow.log.VideoProduceLogger$VideoProduceTime;
import com.velbeno.gifshow.media.recorder.RecordResult;
import com.velbeno.gifshow.music.Lyrics;
import com.velbeno.gifshow.music.collection.MusicCollectionManager;
import com.velbeno.gifshow.util.ProgressTask;
import com.velbeno.gifshow.util.ToastUtil;

final class CameraFragment$24
  extends ProgressTask
{
  final CameraFragment fragment;
  /**
   * Guards finished; recordFinish waits on it, and the stop listener and onCancelled notify it.
   */
  final Object lock = new Object();
  boolean finished = false;
  /**
   * Set by the stop listener only when a headset is on and the music is not LIP.
   */
  String backgroundAudio;
  Lyrics lyrics;
  /**
   * Failure from preparing the audio or from stopping the recorder; null means success.
   */
  Exception error;
  
  CameraFragment$24(CameraFragment paramCameraFragment, BaseActivity paramBaseActivity)
  {
    super(paramBaseActivity);
    fragment = paramCameraFragment;
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    return recordFinish();
  }
  
  @Override
  protected final void onPostExecute(Object paramObject)
  {
    // The background result is the Exception returned by recordFinish, or null.
    Exception localException = (Exception)paramObject;
    super.onPostExecute((Object)localException);
    if (localException != null)
    {
      // On failure, preview is restarted and recording is reset before the alert toast and the
      // exception log.
      fragment.cameraSession.startPreview();
      fragment.resetRecording(true);
      ToastUtil.alert(R.string.gf, new Object[0]);
      StatLogger.logException("finishrecording", localException);
      return;
    }
    CameraFragment localCameraFragment = fragment;
    String localBackgroundAudio = backgroundAudio;
    Lyrics localLyrics = lyrics;
    if (localCameraFragment.recorderController != null)
    {
      RecordResult localRecordResult = localCameraFragment.recorderController.getRecordResult();
      // The preview opens only if the result has a buffer file, a fast file or at least one video;
      // otherwise only an info toast is shown.
      if ((localRecordResult != null) && ((!TextUtils.isEmpty(localRecordResult.bufferFile)) || (!TextUtils.isEmpty(localRecordResult.fastFile)) || ((localRecordResult.videos != null) && (localRecordResult.videos.size() > 0))))
      {
        Intent localIntent = new Intent(localCameraFragment.getActivity(), PreviewActivity.class);
        VideoProduceLogger$VideoProduceTime localVideoProduceTime = new VideoProduceLogger$VideoProduceTime();
        localVideoProduceTime.mRecordTime = localCameraFragment.pageTracker.getElapsedTime();
        localIntent.putExtra("video_produce_time", localVideoProduceTime);
        localIntent.putExtra("fast_music", localCameraFragment.mFastForwardLayout.isSelected());
        // A multi-video result carries only the video list, so audio, lyrics, background audio and
        // music meta are left out. For example, three videos give a SOURCE_EXTRA of "_mr3".
        if ((localRecordResult.videos != null) && (localRecordResult.videos.size() > 0))
        {
          localIntent.putExtra("SOURCE", "camera");
          localIntent.putExtra("SOURCE_EXTRA", "_mr" + localRecordResult.videos.size());
          localIntent.putExtra("VIDEOS", (String[])localRecordResult.videos.toArray(new String[localRecordResult.videos.size()]));
        }
        else
        {
          localIntent.putExtra("SOURCE", "camera");
          localIntent.putExtra("BUFFER", localRecordResult.bufferFile);
          localIntent.putExtra("AUDIO", localRecordResult.audioFile);
          localIntent.putExtra("FAST_FILE", localRecordResult.fastFile);
          localIntent.putExtra("DELAY", localRecordResult.delay);
          if (localLyrics != null) {
            localIntent.putExtra("LYRICS", localLyrics);
          }
          if (localBackgroundAudio != null) {
            localIntent.putExtra("BACKGROUND_AUDIO", localBackgroundAudio);
          }
          if (localCameraFragment.selectedMusic != null)
          {
            // The music meta and the lyrics start position are added only when a music is
            // selected.
            localIntent.putExtra("RECORD_MUSIC_META", MusicCollectionManager.toMusicMeta(localCameraFragment.selectedMusic).toString());
            localIntent.putExtra("MUSIC_START_TIME", localCameraFragment.lyricsPosition);
          }
        }
        if (!TextUtils.isEmpty(localRecordResult.videoContext)) {
          localIntent.putExtra("VIDEO_CONTEXT", localRecordResult.videoContext);
        }
        if (localCameraFragment.magicFace != null) {
          localIntent.putExtra("magic_emoji", localCameraFragment.magicFace);
        }
        // A non-empty "tag" and the presence of "music" on the launching activity's Intent are
        // passed on as "tag" and fromTag.
        if ((localCameraFragment.getActivity().getIntent() != null) && (!TextUtils.isEmpty(localCameraFragment.getActivity().getIntent().getStringExtra("tag")))) {
          localIntent.putExtra("tag", localCameraFragment.getActivity().getIntent().getStringExtra("tag"));
        }
        if ((localCameraFragment.getActivity().getIntent() != null) && (localCameraFragment.getActivity().getIntent().getSerializableExtra("music") != null)) {
          localIntent.putExtra("fromTag", true);
        }
        if (localCameraFragment.selectedMusic != null) {
          localIntent.putExtra("music", localCameraFragment.selectedMusic);
        }
        localIntent.putExtra("photo_source", "make_video");
        // The Intent is kept on the fragment before it is launched with request code 291.
        localCameraFragment.pendingIntent = localIntent;
        localCameraFragment.startActivityForResult(localIntent, 291);
      }
      else
      {
        ToastUtil.info(R.string.mw, new Object[0]);
      }
    }
    // Recording is reset with false whenever no error occurred, including when the preview was not
    // launched or there was no recorder controller.
    fragment.resetRecording(false);
  }
  
  // Asks the recorder to finish and waits until the result has been prepared
  private Exception recordFinish()
  {
    try
    {
      StatLogger.logEvent(((BaseActivity)fragment.getActivity()).getUrl(), "record_finish");
      GpuImageHelper localGpuImageHelper = fragment.gpuImageHelper;
      // An exception while requesting the stop is returned at once, without waiting for the
      // listener.
      fragment.recorderController.stopRecording(new CameraFragment$24$1(this));
    }
    catch (Exception localException)
    {
      return localException;
    }
    synchronized (lock)
    {
      // Waits until finished is set; an interrupt is only printed and ends the wait, and whatever
      // error is set at that point, possibly null, is returned.
      while (!finished) {
        try
        {
          lock.wait();
        }
        catch (InterruptedException localInterruptedException)
        {
          localInterruptedException.printStackTrace();
          break;
        }
      }
    }
    // Reads error after the wait, so it includes what the listener stored.
    return error;
  }
  
  @Override
  protected final void onCancelled()
  {
    // Cancelling restarts preview and then sets finished, so a recordFinish still waiting in the
    // background returns.
    fragment.cameraSession.startPreview();
    fragment.resetRecording(false);
    super.onCancelled();
    synchronized (lock)
    {
      finished = true;
      lock.notify();
      return;
    }
  }
}
