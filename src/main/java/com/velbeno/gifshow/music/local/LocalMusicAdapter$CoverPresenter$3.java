/*
 * Resets playback when a track ends: the adapter releases its player, the playing row is redrawn,
 * and only then does playingPosition become -1, since afterwards that row's index would be lost.
 */
package com.velbeno.gifshow.music.local;

import android.media.MediaPlayer;

final class LocalMusicAdapter$CoverPresenter$3 implements MediaPlayer.OnCompletionListener {
    final LocalMusicAdapter.CoverPresenter presenter;

    LocalMusicAdapter$CoverPresenter$3(LocalMusicAdapter.CoverPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        this.presenter.adapter.releasePlayer();
        this.presenter.adapter.notifyItemChanged(this.presenter.adapter.playingPosition);
        this.presenter.adapter.playingPosition = -1;
    }
}
