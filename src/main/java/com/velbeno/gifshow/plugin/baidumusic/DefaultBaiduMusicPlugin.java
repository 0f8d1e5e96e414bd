/*
 * No-op BaiduMusicPlugin that PluginProvider caches when the music implementation class is
 * unavailable; isAvailable reports false.
 */
package com.velbeno.gifshow.plugin.baidumusic;

import com.android.volley.Response;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.response.MusicsResponse;

public class DefaultBaiduMusicPlugin
  implements BaiduMusicPlugin
{
  @Override
  public void destroyBaiduMusicEngine()
  {
  }

  @Override
  public String getBaiduMusicHomeUrl()
  {
    return null;
  }

  @Override
  public void initBaiduMusicEngine()
  {
  }

  @Override
  public boolean isAvailable()
  {
    return false;
  }

  /**
   * Neither listener nor errorListener is ever invoked, so a caller waiting on either callback
   * waits indefinitely.
   */
  @Override
  public void loadMusic(String musicId, Response.Listener<Music> listener, Response.ErrorListener errorListener)
  {
  }

  @Override
  public MusicsResponse searchMusic(String keyword, int page)
  {
    return null;
  }
}
