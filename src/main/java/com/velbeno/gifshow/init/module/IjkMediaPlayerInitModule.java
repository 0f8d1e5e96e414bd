package com.velbeno.gifshow.init.module;

import android.os.Bundle;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.NewHomeActivity;
import com.velbeno.gifshow.init.AppInitTask;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Makes and releases one player in the background once the home screen is shown, so that ijkplayer
 * is loaded before the first video plays rather than on the main thread when it does; and starts the
 * video proxy the players play through (and cache in) with each home, which stops it on leaving.
 */
public class IjkMediaPlayerInitModule extends AppInitTask {
  @Override
  public void onHomeCreate(NewHomeActivity activity, Bundle savedInstanceState) {
    GifshowApplication.startVideoProxy();
  }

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
