package com.velbeno.gifshow.fragment;

import com.velbeno.plugin.media.player.PhotoVideoPlayerView;

/**
 * The player part of a shown photo: the view its video plays in, started by playVideo (the
 * profile list plays its top-most video through the presenter its row keeps).
 */
public class PhotoActionPresenter {
    public final PlayerHolder playerHolder = new PlayerHolder();

    public static final class PlayerHolder {
        public PhotoVideoPlayerView playerView;
    }

    public void playVideo() {
        if (this.playerHolder.playerView != null) {
            this.playerHolder.playerView.resume();
        }
    }
}
