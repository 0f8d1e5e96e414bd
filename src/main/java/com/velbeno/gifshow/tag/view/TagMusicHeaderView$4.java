/*
 * Runs when the media player finishes preparing: it swaps the loading indicator for the play
 * button and marks the header's music as prepared, so later taps toggle playback. If a tap already
 * asked for playback through autoPlay, it starts playing and selects the button.
 */
package com.velbeno.gifshow.tag.view;

import android.media.MediaPlayer;
import android.view.View;

public final class TagMusicHeaderView$4 implements MediaPlayer.OnPreparedListener {
	final TagMusicHeaderView headerView;

	public TagMusicHeaderView$4(TagMusicHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onPrepared(MediaPlayer player) {
		this.headerView.loadingView.setVisibility(View.GONE);
		this.headerView.playButton.setVisibility(View.VISIBLE);
		TagMusicHeaderView.markPrepared(this.headerView);
		if (this.headerView.autoPlay) {
			this.headerView.mediaPlayer.start();
			this.headerView.playButton.setSelected(true);
		}
	}
}
