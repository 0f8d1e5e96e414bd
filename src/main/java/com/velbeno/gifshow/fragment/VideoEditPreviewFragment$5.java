/*
 * Turns horizontal swipes on the player into filter changes: left shows the next filter and right
 * the previous one. This happens only while the checked action tab is 2131494906 and a fragment is
 * stored under that same id; otherwise false leaves the swipe unhandled.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

final class VideoEditPreviewFragment$5 extends VideoSDKPlayerView.SwipeGestureCallback
{
  final VideoEditPreviewFragment fragment;

  VideoEditPreviewFragment$5(VideoEditPreviewFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onSwipeLeft()
  {
    if ((this.fragment.mActionTab.getCheckedRadioButtonId() == 2131494906) && (this.fragment.fragmentsById.get(2131494906) != null))
    {
      ((PhotoFilterFragment)this.fragment.fragmentsById.get(2131494906)).showNextFilter();
      return true;
    }
    return false;
  }

  @Override
  public final boolean onSwipeRight()
  {
    if ((this.fragment.mActionTab.getCheckedRadioButtonId() == 2131494906) && (this.fragment.fragmentsById.get(2131494906) != null))
    {
      ((PhotoFilterFragment)this.fragment.fragmentsById.get(2131494906)).showPreviousFilter();
      return true;
    }
    return false;
  }
}
