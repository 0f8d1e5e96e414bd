package com.velbeno.gifshow.detail.presenter;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener;

/**
 * Once the player is prepared, it hands the video view's current SurfaceTexture to the player as a
 * new Surface. If the texture is not yet available, no surface is set.
 */
final class SurfaceReadyListener implements OnPreparedListener {
    private final DetailVideoPresenter owner;
    private Surface surface;

    SurfaceReadyListener(DetailVideoPresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void onPrepared(IMediaPlayer mp) {
        DetailVideoPresenter owner = this.owner;
        SurfaceTexture surfaceTexture = owner.videoView.getSurfaceTexture();
        if (surfaceTexture != null) {
            Surface previous = this.surface;
            this.surface = new Surface(surfaceTexture);
            owner.playerController.player.setSurface(this.surface);
            if (previous != null) {
                previous.release();
            }
        }
    }
}
