/*
 * Reacts to the end of a CoverPresenter's cover image load. Whether the image is set or the load
 * fails, it makes the play button visible (0 is View.VISIBLE) and enables the cover, so playback
 * stays reachable even without an image.
 */
package com.velbeno.gifshow.music.history;

import android.graphics.drawable.Animatable;

import javax.annotation.Nullable;

final class HistoryMusicAdapter$CoverPresenter$1 extends com.facebook.drawee.controller.b
{
  final HistoryMusicAdapter.CoverPresenter presenter;

  HistoryMusicAdapter$CoverPresenter$1(HistoryMusicAdapter.CoverPresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public final void onFinalImageSet(String id, @Nullable Object imageInfo, @Nullable Animatable animatable)
  {
    this.presenter.mPlayBtn.setVisibility(0);
    this.presenter.mCoverImageView.setEnabled(true);
  }

  @Override
  public final void onFailure(String id, Throwable throwable)
  {
    super.onFailure(id, throwable);
    this.presenter.mPlayBtn.setVisibility(0);
    this.presenter.mCoverImageView.setEnabled(true);
  }
}
