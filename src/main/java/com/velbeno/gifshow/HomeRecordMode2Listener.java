/*
 * On RESULT_OK, opens the camera plugin's photo-pick screen with record_mode set to 2 and applies
 * the short slide-in transition. It differs from HomeRecordModePickListener only in that value;
 * other results do nothing.
 */
package com.velbeno.gifshow;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;

final class HomeRecordMode2Listener implements GifshowActivity.ActivityResultListener {
  private final NewHomeFragment fragment;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    NewHomeFragment fragment = this.fragment;
    if (resultCode == Activity.RESULT_OK) {
      Intent intent =
          PluginLoader.getPlugin(CameraPlugin.class).getPhotoPickActivityIntent(fragment.getActivity());
      // Put on the intent before startActivity so the picker receives it.
      intent.putExtra("record_mode", 2);
      fragment.startActivity(intent);
      fragment.getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.go_left);
    }
  }

  HomeRecordMode2Listener(NewHomeFragment homeFragment) {
    fragment = homeFragment;
  }
}
