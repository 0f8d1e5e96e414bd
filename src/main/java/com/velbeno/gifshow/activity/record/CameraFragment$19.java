/*
 * Keeps the lyrics view in step with activePlayer: while it plays, scrolls to lyricsPosition plus
 * its unhalved position and installs a completion listener that stops the music.
 */
package com.velbeno.gifshow.activity.record;

final class CameraFragment$19 implements Runnable {
    final CameraFragment fragment;

    CameraFragment$19(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.activePlayer != null) {
            try {
                if (this.fragment.activePlayer.isPlaying()) {
                    this.fragment.mLrcView.scrollToTime(this.fragment.lyricsPosition + this.fragment.activePlayer.getCurrentPosition(), true);
                    // Set again on every run while playing, each time replacing the earlier
                    // listener; any exception leaves the step doing nothing.
                    this.fragment.activePlayer.setOnCompletionListener(new CameraFragment$19$1(this));
                }
            } catch (Exception e) {
            }
        }
    }
}
