/*
 * Applies the camera's current magic face on the UI thread, as posted by the camera-open task. It
 * hides and clears the hint text, then chooses whether the music controls show based on the face's
 * version.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.model.MagicEmoji$MagicFace;
import com.velbeno.gifshow.plugin.PluginProvider;
import com.velbeno.gifshow.plugin.magicemoji.MagicEmojiPaintHandler;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.async.BaseTask;

final class CameraFragment$25
  extends BaseTask
{
  final CameraFragment fragment;
  final MagicEmoji$MagicFace face;

  CameraFragment$25(CameraFragment paramCameraFragment, MagicEmoji$MagicFace paramMagicFace)
  {
    fragment = paramCameraFragment;
    face = paramMagicFace;
  }
  
  @Override
  protected final void doRun()
  {
    // 8 is View.GONE.
    fragment.magicFaceHintView.setVisibility(8);
    fragment.magicFaceHintView.setText("");
    // For a face with version 10, the music controls are hidden while the magic emoji panel is
    // showing and shown otherwise.
    if ((face != null) && (face.mVersion == 10))
    {
      if (fragment.isMagicEmojiShowing()) {
        fragment.hideMusicControls();
      } else {
        fragment.showMusicControls();
      }
      MagicEmojiPaintHandler localMagicEmojiPaintHandler2 = fragment.paintHandler;
      PluginProvider.getMagicEmojiPlugin().getMagicEmojiPaintPath();
      return;
    }
    // Any other face, or no face, always shows the music controls and resets the stored paint
    // color with 0.
    fragment.showMusicControls();
    MagicEmojiPaintHandler localMagicEmojiPaintHandler1 = fragment.paintHandler;
    PluginProvider.getMagicEmojiPlugin().getMagicEmojiPaintPath();
    localMagicEmojiPaintHandler1 = fragment.paintHandler;
    AppPreferences.resetMagicEmojiPaintColor(0);
  }
}
