/*
 * On a project change, records the new video path in ThumbnailCache and empties its main frame
 * cache only.
 */
package com.velbeno.gifshow.v3.editor;

import com.velbeno.gifshow.widget.adv.VideoSDKPlayerView;

public final class ThumbnailCache$2 implements VideoSDKPlayerView.ProjectChangeListener {
	final ThumbnailCache this_;

	public ThumbnailCache$2(ThumbnailCache cache) {
		this.this_ = cache;
	}

	@Override
	public final void onProjectChanged(String path) {
		this.this_.videoPath = path;
		this.this_.frameCache.evictAll();
	}
}
