/*
 * Clears the play button's selected state when the player reports completion, so the button shows
 * as stopped again.
 */
package com.velbeno.gifshow.tag.view;

import android.media.MediaPlayer;

public final class TagMusicHeaderView$5 implements MediaPlayer.OnCompletionListener {
	final TagMusicHeaderView headerView;

	public TagMusicHeaderView$5(TagMusicHeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	public final void onCompletion(MediaPlayer player) {
		this.headerView.playButton.setSelected(false);
	}
}
