/*
 * Holds only its enclosing fragment and declares no behaviour.
 */
package com.velbeno.gifshow.activity.record;

final class CameraFragment$32
{
  final CameraFragment fragment;

  CameraFragment$32(CameraFragment paramCameraFragment)
  {
    fragment = paramCameraFragment;
  }
}
