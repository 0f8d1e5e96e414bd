/*
 * Forwards player info codes to the presenter's current PhotoDetailLogger.
 */
package com.velbeno.gifshow.detail.presenter;

import tv.danmaku.ijk.media.player.IMediaPlayer;

final class PlayerInfoListener implements IMediaPlayer.OnInfoListener {
    private final DetailVideoPresenter presenter;

    PlayerInfoListener(DetailVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Code 701 starts buffering timing, 702 ends it and 3 records the first frame; other codes
        // are ignored, and the method always returns false.
        switch (what) {
            case 701: {
                presenter.detailLogger.startBuffering();
                break;
            }
            case 702: {
                presenter.detailLogger.endBuffering();
                break;
            }
            case 3: {
                presenter.detailLogger.onFirstFrame();
                break;
            }
        }
        return false;
    }
}
