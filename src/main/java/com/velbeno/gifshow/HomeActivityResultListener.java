/*
 * Handles an activity result for NewHomeActivity: on RESULT_OK it creates the self-profile
 * fragment if the activity has none yet, then switches to it, so an existing one is reused; any
 * other result changes nothing.
 */
package com.velbeno.gifshow;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.profile.SelfProfileFragment;

final class HomeActivityResultListener implements GifshowActivity.ActivityResultListener {
  private final NewHomeActivity activity;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    NewHomeActivity homeActivity = activity;
    if (resultCode == Activity.RESULT_OK) {
      if (homeActivity.profileFragment == null) {
        homeActivity.profileFragment = new SelfProfileFragment();
      }
      homeActivity.switchFragment(homeActivity.profileFragment);
    }
  }

  HomeActivityResultListener(NewHomeActivity homeActivity) {
    activity = homeActivity;
  }
}
