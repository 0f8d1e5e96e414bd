/*
 * On preview completion, calls access$6100 on the adapter and clears its playing row.
 */
package com.velbeno.gifshow.music.category;

import android.media.MediaPlayer;

final class CategoryMusicAdapter$CoverPresenter$3
  implements MediaPlayer.OnCompletionListener
{
  final CategoryMusicAdapter.CoverPresenter presenter;

  CategoryMusicAdapter$CoverPresenter$3(CategoryMusicAdapter.CoverPresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public final void onCompletion(MediaPlayer player)
  {
    CategoryMusicAdapter.access$6100(this.presenter.adapter);
    // Runs before playingPosition becomes -1, so the finished row is redrawn, not index -1.
    this.presenter.adapter.refreshItem(this.presenter.adapter.playingPosition);
    this.presenter.adapter.playingPosition = -1;
  }
}
