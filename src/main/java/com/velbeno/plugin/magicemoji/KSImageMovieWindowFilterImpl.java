/*
 * Controls video playback for an imitation effect filter. Each operation asks the source given to
 * setFiltersHelper for its current effect filter and acts only when that filter is a
 * FilterConfig2. Calls made before setFiltersHelper, or while another filter type is active, do
 * nothing, and getVideoPath then returns an empty string.
 */
package com.velbeno.plugin.magicemoji;

import com.velbeno.gifshow.plugin.impl.magicemoji.KSImageMovieWindowFilterHandler;
import com.velbeno.gifshow.plugin.impl.magicemoji.MagicEmojiFilterSource;
import com.velbeno.plugin.magicemoji.filter.imitation.FilterConfig2;

public class KSImageMovieWindowFilterImpl
  implements KSImageMovieWindowFilterHandler
{
  private MagicEmojiFilterSource mClient;
  
  public boolean isAvailable()
  {
    // Reports available even when no client is set.
    return true;
  }
  
  public void pause()
  {
    FilterConfig2 imitationFilter = getImitationFilter();
    if (imitationFilter != null) {
      imitationFilter.pause();
    }
  }
  
  public void resetVideo()
  {
    FilterConfig2 imitationFilter = getImitationFilter();
    // Only a PlayerSource can seek, so any other source is not rewound.
    if ((imitationFilter != null) && ((imitationFilter.source instanceof FilterConfig2.PlayerSource))) {
      FilterConfig2.PlayerSource.getPlayer((FilterConfig2.PlayerSource)imitationFilter.source).seekTo(0);
    }
  }
  
  public void resume()
  {
    FilterConfig2 imitationFilter = getImitationFilter();
    if (imitationFilter != null) {
      imitationFilter.resume();
    }
  }
  
  public void setFiltersHelper(MagicEmojiFilterSource client)
  {
    this.mClient = client;
  }
  
  /**
   * Returns null when there is no client or the current effect filter is not a FilterConfig2.
   */
  private FilterConfig2 getImitationFilter()
  {
    if (this.mClient == null) {
      return null;
    }
    return this.mClient.getEffectFilter() instanceof FilterConfig2 ? (FilterConfig2) this.mClient.getEffectFilter() : null;
  }
  
  public String getVideoPath()
  {
    FilterConfig2 imitationFilter = getImitationFilter();
    if (imitationFilter != null) {
      return imitationFilter.videoPath;
    }
    return "";
  }
}
