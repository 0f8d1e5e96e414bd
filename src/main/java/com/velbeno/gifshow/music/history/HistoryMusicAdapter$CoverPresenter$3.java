/*
 * On preview completion, calls access$6100 on the adapter and clears its playing row.
 */
package com.velbeno.gifshow.music.history;

import android.media.MediaPlayer;

final class HistoryMusicAdapter$CoverPresenter$3
  implements MediaPlayer.OnCompletionListener
{
  final HistoryMusicAdapter.CoverPresenter presenter;

  HistoryMusicAdapter$CoverPresenter$3(HistoryMusicAdapter.CoverPresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public final void onCompletion(MediaPlayer player)
  {
    HistoryMusicAdapter.access$6100(this.presenter.adapter);
    // Runs before playingPosition becomes -1, so the finished row is redrawn, not index -1.
    this.presenter.adapter.refreshItem(this.presenter.adapter.playingPosition);
    this.presenter.adapter.playingPosition = -1;
  }
}
