/*
 * Shared, stateless IMediaPlayer error listener that does nothing and returns false for every
 * error, so it never reports an error as handled.
 */
package com.velbeno.gifshow.detail.presenter;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;

final class NoOpErrorListener implements OnErrorListener {
    static final OnErrorListener INSTANCE = new NoOpErrorListener();

    private NoOpErrorListener() {
    }

    @Override
    public final boolean onError(IMediaPlayer mp, int what, int extra) {
        return false;
    }
}
