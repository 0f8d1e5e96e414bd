package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Makes and releases one player in the background once the home screen is shown, so that ijkplayer
 * is loaded before the first video plays rather than on the main thread when it does.
 */
public class IjkMediaPlayerInitModule extends AppInitTask {
  @Override
  public void onForeground() {
    runInBackground(new Runnable() {
      @Override
      public void run() {
        new IjkMediaPlayer.Builder(GifshowApplication.getAppContext()).build().release();
      }
    });
  }
}
