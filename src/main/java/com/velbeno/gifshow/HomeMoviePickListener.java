/*
 * On RESULT_OK, gets the camera plugin's photo-pick intent, marks it with ENTER_PHOTO_MOVIE set to
 * true, starts it from the fragment and applies the short slide-in transition; other results do
 * nothing.
 */
package com.velbeno.gifshow;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.plugin.impl.PluginLoader;
import com.velbeno.gifshow.plugin.impl.camera.CameraPlugin;

final class HomeMoviePickListener implements GifshowActivity.ActivityResultListener {
  private final NewHomeFragment fragment;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    final NewHomeFragment fragment = this.fragment;
    if (resultCode == Activity.RESULT_OK) {
      Intent intent =
          PluginLoader.getPlugin(CameraPlugin.class).getPhotoPickActivityIntent(fragment.getActivity());
      // The flag has to be added before startActivity, because extras put on the intent afterwards
      // do not reach the started activity.
      intent.putExtra("ENTER_PHOTO_MOVIE", true);
      fragment.startActivity(intent);
      fragment.getActivity().overridePendingTransition(R.anim.activity_in_short, R.anim.go_left);
    }
  }

  HomeMoviePickListener(NewHomeFragment homeFragment) {
    fragment = homeFragment;
  }
}
