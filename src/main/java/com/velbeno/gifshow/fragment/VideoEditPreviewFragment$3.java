/*
 * Loads media info for the fragment's video context in the background, then picks a file to open
 * on the main thread. The background step pauses the player and parses media info only when the
 * context has a path and reports needing it. Any exception is swallowed, so it always returns
 * true. Afterwards, if encoding isn't needed or a fast path exists, it tries in turn the clip
 * file, the fast file copied over the encoded file, and the existing encoded file; otherwise it
 * cancels encoding and shows an error.
 */
package com.velbeno.gifshow.fragment;

import android.text.TextUtils;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.media.util.MediaFileInfo;
import com.velbeno.gifshow.util.AlertDialogBuilder;
import com.velbeno.gifshow.util.FileCopyUtil;

final class VideoEditPreviewFragment$3 extends AlertDialogBuilder.ActivityAsyncTask
{
  final VideoEditPreviewFragment fragment;

  VideoEditPreviewFragment$3(VideoEditPreviewFragment fragment, GifshowActivity activity)
  {
    super(activity);
    this.fragment = fragment;
  }

  @Override
  protected final Object doInBackground(Object[] params)
  {
    return loadVideoContext();
  }

  @Override
  protected final void onPostExecute(Object result)
  {
    super.onPostExecute((Boolean)result);
    // Each branch returns after opening a file, so the error path runs only when no candidate
    // qualifies.
    if ((!this.fragment.isEncodeNeeded()) || (this.fragment.isFastPathAvailable()))
    {
      if ((this.fragment.videoPath != null) && (this.fragment.clipVideoFile.length() > 0L) && (!this.fragment.loading) && (this.fragment.isClipReady()) && (!this.fragment.hasExternalAudio))
      {
        this.fragment.prepareClip(this.fragment.clipVideoFile);
        this.fragment.openVideoFile(this.fragment.clipVideoFile);
        return;
      }
      // After the copy, the encoded file holds the fast output and is the file that gets opened.
      if ((this.fragment.fastVideoFile.exists()) && (this.fragment.fastVideoFile.length() > 0L))
      {
        FileCopyUtil.copy(this.fragment.fastVideoFile, this.fragment.encodedVideoFile);
        this.fragment.openVideoFile(this.fragment.encodedVideoFile);
        return;
      }
      if ((this.fragment.encodedVideoFile.exists()) && (this.fragment.encodedVideoFile.length() > 0L))
      {
        this.fragment.openVideoFile(this.fragment.encodedVideoFile);
        return;
      }
    }
    this.fragment.cancelEncode();
    this.fragment.showEncodeError();
  }

  private Boolean loadVideoContext()
  {
    this.fragment.pausePlayer();
    try
    {
      if ((this.fragment.videoContext != null) && (!TextUtils.isEmpty(this.fragment.videoContext.getMediaPath())) && (this.fragment.videoContext.needsMediaInfo()))
      {
        String mediaPath = this.fragment.videoContext.getMediaPath();
        MediaFileInfo mediaInfo = new MediaFileInfo(mediaPath);
        mediaInfo.parse();
        this.fragment.videoContext.setMediaInfo(mediaInfo);
      }
    }
    catch (Exception e)
    {
      // ignored
    }
    return true;
  }
}
