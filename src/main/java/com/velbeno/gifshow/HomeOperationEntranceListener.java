/*
 * On RESULT_OK, replays a click on the fragment's operation entrance view, so that view's own
 * click handler runs just as if it had been tapped; other results are ignored.
 */
package com.velbeno.gifshow;

import android.app.Activity;
import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class HomeOperationEntranceListener implements GifshowActivity.ActivityResultListener {
  private final NewHomeFragment fragment;

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (resultCode == Activity.RESULT_OK) {
        fragment.mHomeOperationEntrance.performClick();
    }
  }

  HomeOperationEntranceListener(NewHomeFragment homeFragment) {
    fragment = homeFragment;
  }
}
