/*
 * Ends a preview when its track finishes. It releases the adapter's player, refreshes the row that
 * was playing and then marks no row as playing.
 */
package com.velbeno.gifshow.music.singer;

import android.media.MediaPlayer;

final class ArtistMusicAdapter$CoverPresenter$3 implements
                                                MediaPlayer.OnCompletionListener {
    final ArtistMusicAdapter.CoverPresenter coverPresenter;

    ArtistMusicAdapter$CoverPresenter$3(final ArtistMusicAdapter.CoverPresenter presenter) {
        super();
        this.coverPresenter = presenter;
    }

    @Override
    public final void onCompletion(final MediaPlayer mediaPlayer) {
        this.coverPresenter.adapter.releasePlayer();
        this.coverPresenter.adapter.notifyItemChanged(this.coverPresenter.adapter.mPlayingPosition);
        // The reset comes after the refresh, which still needs the old position to find the row.
        this.coverPresenter.adapter.mPlayingPosition = -1;
    }
}
