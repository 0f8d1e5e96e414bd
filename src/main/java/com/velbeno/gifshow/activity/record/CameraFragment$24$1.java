/*
 * Listener that runs when the recorder stops. It prepares the final audio file according to the
 * headset state and the music type, and picks the lyrics to pass on. It then signals
 * CameraFragment$24 through its lock and finished flag so that recordFinish can return.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.media.builder.AudioProcessor;
import com.velbeno.gifshow.media.recorder.RecordStateListener;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.utility.IdGenerator;
import com.velbeno.utility.io.FileUtil;

import java.io.File;

final class CameraFragment$24$1
  implements RecordStateListener
{
  final CameraFragment$24 owner;

  CameraFragment$24$1(CameraFragment$24 param24)
  {
    owner = param24;
  }
  
  @Override
  public final void onRecordFinished(Exception paramException)
  {
    // Audio is prepared only when stopping succeeded, a music file exists and the result has an
    // audio file; otherwise it goes straight to the signal below.
    if ((paramException == null) && (owner.fragment.normalMusicFile != null) && (owner.fragment.recorderController.getRecordResult() != null) && (owner.fragment.recorderController.getRecordResult().audioFile != null))
    {
      File localFile1 = new File(owner.fragment.recorderController.getRecordResult().audioFile);
      File localFile2 = new File(App.filesDir, "audio-" + IdGenerator.nextId() + ".mp4");
      try
      {
        // With a headset on, LIP music replaces the recorded audio, and any other type keeps the
        // recording and passes the music path along as background audio.
        if (owner.fragment.wiredHeadsetOn)
        {
          if (owner.fragment.selectedMusic.type == MusicType.LIP) {
            FileUtil.copyFile(owner.fragment.normalMusicFile, localFile1);
          } else {
            owner.backgroundAudio = owner.fragment.normalMusicFile.getPath();
          }
        }
        else if ((owner.fragment.selectedMusic.type != MusicType.LIP) && (owner.fragment.selectedMusic.type != MusicType.BGM))
        {
          // Mix the recorded audio with the music track into the recorded audio file
          AudioProcessor localAudioProcessor = new AudioProcessor(localFile2);
          localAudioProcessor.mix(localFile1, owner.fragment.normalMusicFile, 1.0F, 1.0F);
          localAudioProcessor.build();
          localFile2.renameTo(localFile1);
        }
        else
        {
          // Without a headset, LIP and BGM replace the recorded audio with a copy of the music;
          // every other type is mixed, with both inputs at 1.0.
          FileUtil.copyFile(owner.fragment.normalMusicFile, localFile1);
        }
        // Lyrics are passed on only for LIP or KARA music when lyrics were selected.
        if ((owner.fragment.selectedLyrics != null) && ((owner.fragment.selectedMusic.type == MusicType.LIP) || (owner.fragment.selectedMusic.type == MusicType.KARA))) {
          owner.lyrics = owner.fragment.selectedLyrics;
        }
      }
      catch (Exception localException2)
      {
        owner.error = localException2;
      }
      finally
      {
        // The temporary mix path is handed to deleteFile on every branch, including the copy
        // branches where it was never created.
        FileUtil.deleteFile(localFile2.getPath());
      }
    }
    // This block runs even when the audio step was skipped, so a waiting recordFinish is always
    // woken.
    synchronized (owner.lock)
    {
      // Keep an error raised while preparing the audio above
      if (paramException != null) {
        owner.error = paramException;
      }
      owner.finished = true;
      owner.lock.notify();
    }
  }
}
