/*
 * Handles a dialog's cancel choice in the video edit preview: it logs the cancel, stops encoding
 * and, when the project has track assets and is a photo movie or its first asset has an audio
 * path, deletes temporary files. Each asset whose path ends in "bfr" has its frame buffer opened,
 * closed and released, then its file and audio file deleted; the music file goes next. Edit state
 * is cleared in every case.
 */
package com.velbeno.gifshow.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.velbeno.gifshow.media.FrameBuffer;
import com.velbeno.utility.io.FileUtils;

import java.io.File;

final class VideoEditPreviewFragment$2
  implements DialogInterface.OnClickListener
{
  final VideoEditPreviewFragment fragment;

  VideoEditPreviewFragment$2(VideoEditPreviewFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.fragment.logEvent("cancel");
    this.fragment.cancelEncode();
    // The length check keeps trackAssets[0] in bounds, and a null project skips all deletion.
    if ((this.fragment.project != null) && (this.fragment.project.trackAssets.length > 0) && ((this.fragment.project.isKwaiPhotoMovie) || (!TextUtils.isEmpty(this.fragment.project.trackAssets[0].assetAudioPath))))
    {
      for (EditorSdk2.TrackAsset trackAsset : this.fragment.project.trackAssets)
      {
        if ((trackAsset != null) && (!TextUtils.isEmpty(trackAsset.assetPath)) && (trackAsset.assetPath.endsWith("bfr")))
        {
          // Release the frame buffer and delete its backing file
          try
          {
            FrameBuffer frameBuffer = FrameBuffer.open(trackAsset.assetPath);
            frameBuffer.close();
            frameBuffer.release();
            FileUtils.deleteFile(new File(trackAsset.assetPath));
          }
          catch (Exception e)
          {
            // A failure on one buffer is printed and the audio file is still deleted before the
            // loop continues.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
          }
          if (!TextUtils.isEmpty(trackAsset.assetAudioPath))
            FileUtils.deleteFile(new File(trackAsset.assetAudioPath));
        }
      }
      if (this.fragment.musicFilePath != null)
      {
        this.fragment.getLogTag();
        Object[] logArgs = {"file", this.fragment.musicFilePath};
        com.velbeno.gifshow.debug.DebugLog.log();
        FileUtils.deleteFile(new File(this.fragment.musicFilePath));
        this.fragment.getLogTag();
        com.velbeno.gifshow.debug.DebugLog.log();
      }
    }
    this.fragment.clearEditState();
  }
}
