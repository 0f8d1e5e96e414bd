/*
 * Reads the distribution channel from the first line of the channel.mf asset at start-up and
 * stores it in App.channel, which other modules compare against values such as "GOOGLE_PLAY".
 */
package com.velbeno.gifshow.init.module;

import android.content.res.AssetManager;
import android.text.TextUtils;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.init.InitModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ChannelInitModule extends InitModule {

  @Override
  public final void onAppCreate(App app) {
    App.channel = readChannel();
  }

  private static String readChannel() {
    BufferedReader reader = null;
    try {
      String channel = null;
      AssetManager am = App.getInstance().getAssets();
      InputStream is = am.open("channel.mf");
      reader = new BufferedReader(new InputStreamReader(is));
      channel = reader.readLine();
      // A missing or empty first line and any read failure both give "UNKNOWN", so App.channel is
      // never null after this runs.
      if (TextUtils.isEmpty(channel)) {
        channel = "UNKNOWN";
      }
      return channel;
    } catch (Exception e) {
      e.printStackTrace();
      return "UNKNOWN";
    } finally {
      // Closing the reader also closes the asset stream under it; reader is still null if opening
      // failed, so there is nothing to close then.
      if (reader != null) {
        try {
          reader.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }
}
