/*
 * Starts preview playback once the MediaPlayer is prepared. It refreshes the playing row, picks a
 * start offset from the music's startPosition, clamps it into the track and seeks before starting.
 */
package com.velbeno.gifshow.music.singer;

import android.media.MediaPlayer;

import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;

final class ArtistMusicAdapter$CoverPresenter$2 implements
                                                MediaPlayer.OnPreparedListener {
    final ArtistMusicAdapter.CoverPresenter coverPresenter;
    final Music music;
    final MediaPlayer mediaPlayer;

    ArtistMusicAdapter$CoverPresenter$2(final ArtistMusicAdapter.CoverPresenter presenter, final Music music, final MediaPlayer mediaPlayer) {
        super();
        this.coverPresenter = presenter;
        this.music = music;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onPrepared(final MediaPlayer player) {
        this.coverPresenter.adapter.notifyItemChanged(this.coverPresenter.adapter.mPlayingPosition);
        int n = this.music.startPosition;
        // The stored offset is kept only when it lies strictly inside the track and the type is
        // BGM, ELECTRICAL, ORIGINALSING or COVERSING; otherwise playback starts from the
        // beginning.
        if (this.music.startPosition <= 0 || this.music.startPosition >= mediaPlayer.getDuration() || (this.music.type != MusicType.BGM && this.music.type != MusicType.ELECTRICAL && this.music.type != MusicType.ORIGINALSING && this.music.type != MusicType.COVERSING)) {
            n = 0;
        }
        // Clamps into [1, duration], so an offset of 0 becomes 1.
        n = Math.min(Math.max(1, n), mediaPlayer.getDuration());
        // With less than a second left, seek to one second before the end; with a duration of
        // 30000 and an offset of 29500, it seeks to 29000.
        if (mediaPlayer.getDuration() - n < 1000) {
            player.seekTo(mediaPlayer.getDuration() - 1000);
        } else {
            player.seekTo(n);
        }
        player.start();
    }
}
