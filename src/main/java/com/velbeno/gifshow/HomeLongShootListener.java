/*
 * On RESULT_OK, logs the home long-shoot UI event, opens the camera plugin's camera activity with
 * 1, the current time and -1, and then applies the short slide-in transition. It differs from
 * HomeLongShootAltListener only in passing 1 instead of 2; other results do nothing.
 */
package com.velbeno.gifshow;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.mercury.MercuryUiLogger;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;

final class HomeLongShootListener implements GifshowActivity.ActivityResultListener {
  private final NewHomeFragment fragment;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    NewHomeFragment fragment = this.fragment;
    if (resultCode == Activity.RESULT_OK) {
        MercuryUiLogger.logUiEvent("home_long_shoot");
      PluginLoader.getPlugin(CameraPlugin.class).startCameraActivity(
              fragment.getActivity(), 1, System.currentTimeMillis(), -1);
      // overridePendingTransition is called right after the start call so the transition applies
      // to the camera activity.
      fragment.getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.go_left);
    }
  }

  HomeLongShootListener(NewHomeFragment homeFragment) {
    fragment = homeFragment;
  }
}
