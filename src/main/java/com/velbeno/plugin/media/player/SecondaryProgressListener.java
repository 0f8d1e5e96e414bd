/*
 * Passes the video proxy's download progress for one playUrl call to the player view's loading bar
 * and seek-bar buffered track, on their shared 0–10000 scale.
 */
package com.velbeno.plugin.media.player;

import com.velbeno.video.proxy.ProxyTask;
import com.velbeno.video.proxy.tools.DownloadListener2;

public final class SecondaryProgressListener extends DownloadListener2 {

    final PhotoVideoPlayerView playerView;

    public SecondaryProgressListener(PhotoVideoPlayerView view) {
        this.playerView = view;
    }

    @Override
    public final void onProgress(long progress, long total, ProxyTask task) {
        PhotoVideoPlayerView view = this.playerView;
        // Fraction downloaded to 0–10000, e.g. 3 MB of 12 MB gives 2500 on both bars.
        int secondProgress = (int) (10000L * progress * 1.0F / total);
        view.progressBar.setProgress(secondProgress);
        view.seekBar.setSecondaryProgress(secondProgress);
    }

    @Override
    public final void onStop(ProxyTask task) {
        // When the download stops, the loading bar is hidden and the buffered track is emptied.
        this.playerView.hideLoading();
        this.playerView.seekBar.setSecondaryProgress(0);
    }
}
