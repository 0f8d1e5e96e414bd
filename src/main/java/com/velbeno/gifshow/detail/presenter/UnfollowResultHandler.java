package com.velbeno.gifshow.detail.presenter;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

/**
 * Carries the login result back, so unfollow() is retried only on 513 with RESULT_OK.
 */
final class UnfollowResultHandler implements GifshowActivity.ActivityResultListener {
  private final FollowPresenter presenter;

  UnfollowResultHandler(FollowPresenter followPresenter) {
    presenter = followPresenter;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    presenter.onUnfollowResult(requestCode, resultCode);
  }
}
