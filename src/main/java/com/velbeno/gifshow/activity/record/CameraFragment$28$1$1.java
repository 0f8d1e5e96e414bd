/*
 * Runnable that calls finishRecording on the fragment, reached through its two enclosing objects.
 */
package com.velbeno.gifshow.activity.record;

final class CameraFragment$28$1$1
  implements Runnable
{
  final CameraFragment$28$1 owner;

  CameraFragment$28$1$1(CameraFragment$28$1 param1)
  {
    owner = param1;
  }
  
  @Override
  public final void run()
  {
    owner.owner.fragment.finishRecording();
  }
}
