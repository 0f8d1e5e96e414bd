/*
 * Contract for music access: an engine with init and destroy hooks, a home URL, loading of one
 * Music through Volley listener callbacks, and a paged search that returns a MusicsResponse
 * directly.
 */
package com.velbeno.gifshow.plugin.baidumusic;

import com.android.volley.Response;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.response.MusicsResponse;
import com.velbeno.gifshow.plugin.AvailablePlugin;

public abstract interface BaiduMusicPlugin extends AvailablePlugin
{
  public abstract void destroyBaiduMusicEngine();

  public abstract String getBaiduMusicHomeUrl();

  public abstract void initBaiduMusicEngine();

  public abstract void loadMusic(String musicId, Response.Listener<Music> listener, Response.ErrorListener errorListener);

  public abstract MusicsResponse searchMusic(String keyword, int page);
}
