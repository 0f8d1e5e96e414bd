/*
 * On each rendered frame while the fragment has no edits and a nonzero createTime, logs the
 * elapsed time since createTime as "VIDEOinitTime" and calls onFirstFrame.
 */
package com.velbeno.gifshow.fragment;

import com.kwai.video.editorsdk2.PreviewPlayer;
import com.velbeno.gifshow.log.LogReporter;
import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

final class VideoEditPreviewFragment$6 extends VideoSDKPlayerView.PreviewEventAdapter
{
  final VideoEditPreviewFragment fragment;

  VideoEditPreviewFragment$6(VideoEditPreviewFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onFrameRender(PreviewPlayer player, double renderTime, long[] layerIds)
  {
    // The super call runs first so the adapter's own frame handling is kept.
    super.onFrameRender(player, renderTime, layerIds);
    if ((!this.fragment.hasEdits) && (this.fragment.createTime != 0L))
    {
      LogReporter.logDuration("VIDEOinitTime", System.currentTimeMillis() - this.fragment.createTime, this.fragment);
      this.fragment.onFirstFrame();
    }
  }
}
