package com.velbeno.gifshow.music.category;

import android.media.MediaPlayer;

import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;

final class CategoryMusicAdapter$CoverPresenter$2
  implements MediaPlayer.OnPreparedListener
{
  final CategoryMusicAdapter.CoverPresenter presenter;
  final Music music;
  final MediaPlayer mediaPlayer;

  CategoryMusicAdapter$CoverPresenter$2(CategoryMusicAdapter.CoverPresenter presenter, Music music, MediaPlayer mediaPlayer)
  {
    this.presenter = presenter;
    this.music = music;
    this.mediaPlayer = mediaPlayer;
  }

  @Override
  public final void onPrepared(MediaPlayer player)
  {
    // Redraws the item marked as playing before playback starts.
    this.presenter.adapter.refreshItem(this.presenter.adapter.playingPosition);
    // Start from the music's preview offset when it is valid for this type, else from the beginning
    int i = Math.min(Math.max(1,
        this.music.previewStart > 0 && this.music.previewStart < this.mediaPlayer.getDuration()
            && (this.music.type == MusicType.BGM || this.music.type == MusicType.ELECTRICAL
            || this.music.type == MusicType.ORIGINALSING || this.music.type == MusicType.COVERSING)
            ? this.music.previewStart : 0), this.mediaPlayer.getDuration());
    // Keep at least one second of playback before the end
    if (this.mediaPlayer.getDuration() - i < 1000)
      i = this.mediaPlayer.getDuration() - 1000;
    // Example: with a duration of 30000 ms, previewStart 29500 gives 29500, then 29000 to leave
    // one second. previewStart 0 gives 1.
    player.seekTo(i);
    player.start();
  }
}
