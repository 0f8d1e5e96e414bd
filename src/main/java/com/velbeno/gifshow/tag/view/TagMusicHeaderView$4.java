package com.velbeno.gifshow.tag.view;

import android.media.MediaPlayer;

/**
 * Swaps the spinner (GONE) for the play button (VISIBLE). Playback starts only if a tap set
 * autoPlay before preparation finished.
 */
public final class TagMusicHeaderView$4 implements MediaPlayer.OnPreparedListener {
	final TagMusicHeaderView headerView;

	public TagMusicHeaderView$4(TagMusicHeaderView paramTagMusicHeaderView) {
		this.headerView = paramTagMusicHeaderView;
	}

	@Override
	public final void onPrepared(MediaPlayer paramMediaPlayer) {
		this.headerView.loadingView.setVisibility(8);
		this.headerView.playButton.setVisibility(0);
		TagMusicHeaderView.markPrepared(this.headerView);
		if (this.headerView.autoPlay) {
			this.headerView.mediaPlayer.start();
			this.headerView.playButton.setSelected(true);
		}
	}
}
