/*
 * Forwards an activity result from the login flow to a PhotoLikePresenter. Only the request and
 * result codes are passed on; the intent is dropped.
 */
package com.velbeno.gifshow.detail.presenter;

import android.content.Intent;

import com.velbeno.gifshow.activity.GifshowActivity;

final class LikeLoginResultListener implements GifshowActivity.ActivityResultListener {
  private final PhotoLikePresenter presenter;

  LikeLoginResultListener(PhotoLikePresenter p) {
    this.presenter = p;
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    this.presenter.onActivityResult(requestCode, resultCode);
  }
}
