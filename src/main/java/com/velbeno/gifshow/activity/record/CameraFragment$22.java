/*
 * Task whose doRun only calls init3DResource on the plugin it was given; doRun never reads the
 * fragment reference.
 */
package com.velbeno.gifshow.activity.record;

import com.velbeno.gifshow.plugin.magicemoji.MagicEmojiPlugin;
import com.velbeno.utility.async.BaseTask;

final class CameraFragment$22
  extends BaseTask
{
  final CameraFragment fragment;
  final MagicEmojiPlugin plugin;

  CameraFragment$22(CameraFragment paramCameraFragment, MagicEmojiPlugin paramMagicEmojiPlugin)
  {
    fragment = paramCameraFragment;
    plugin = paramMagicEmojiPlugin;
  }
  
  @Override
  protected final void doRun()
  {
    plugin.init3DResource();
  }
}
