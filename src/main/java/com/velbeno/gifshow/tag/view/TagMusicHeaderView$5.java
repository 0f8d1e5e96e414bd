package com.velbeno.gifshow.tag.view;

import android.media.MediaPlayer;

public final class TagMusicHeaderView$5 implements MediaPlayer.OnCompletionListener {
	final TagMusicHeaderView headerView;

	public TagMusicHeaderView$5(TagMusicHeaderView paramTagMusicHeaderView) {
		this.headerView = paramTagMusicHeaderView;
	}

	@Override
	public final void onCompletion(MediaPlayer paramMediaPlayer) {
		// Returns the button to the unselected state so it matches a stopped player.
		this.headerView.playButton.setSelected(false);
	}
}
