/*
 * Attaches the fragment's video context to its activity with the flag false, and skips this when
 * getActivity returns null because the fragment isn't attached.
 */
package com.velbeno.gifshow.fragment;

import android.support.v4.app.FragmentActivity;

import com.velbeno.gifshow.camera.model.VideoContext;

final class VideoEditPreviewFragment$4
  implements Runnable
{
  final VideoEditPreviewFragment fragment;

  VideoEditPreviewFragment$4(VideoEditPreviewFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void run()
  {
    FragmentActivity activity = this.fragment.getActivity();
    if (activity != null)
      VideoContext.attachToActivity(activity, false, this.fragment.videoContext);
  }
}
