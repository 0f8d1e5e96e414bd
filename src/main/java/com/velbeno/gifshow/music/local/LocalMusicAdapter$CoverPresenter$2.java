/*
 * Starts playback once a MediaPlayer has prepared a track: it redraws the row at the adapter's
 * playingPosition, picks a start point from the track's type and preset position, seeks there and
 * starts.
 */
package com.velbeno.gifshow.music.local;

import android.media.MediaPlayer;

import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;

final class LocalMusicAdapter$CoverPresenter$2 implements MediaPlayer.OnPreparedListener {
    final LocalMusicAdapter.CoverPresenter presenter;
    final Music music;
    final MediaPlayer mediaPlayer;

    LocalMusicAdapter$CoverPresenter$2(LocalMusicAdapter.CoverPresenter presenter, Music music, MediaPlayer mediaPlayer) {
        this.presenter = presenter;
        this.music = music;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        this.presenter.adapter.notifyItemChanged(this.presenter.adapter.playingPosition);

        // Online music types start at their preset position, keeping at least one second before the end
        int position = Math.min(Math.max(1, this.music.startPosition > 0 && this.music.startPosition < this.mediaPlayer.getDuration() && (this.music.type == MusicType.BGM || this.music.type == MusicType.ELECTRICAL || this.music.type == MusicType.ORIGINALSING || this.music.type == MusicType.COVERSING) ? this.music.startPosition : 0), this.mediaPlayer.getDuration());
        // For example, a BGM track of 60000 ms with startPosition 59500 leaves only 500 ms, so it
        // seeks to 59000. Other types, or a start outside the track, give position 1.
        player.seekTo(this.mediaPlayer.getDuration() - position < 1000 ? this.mediaPlayer.getDuration() - 1000 : position);
        player.start();
    }
}
