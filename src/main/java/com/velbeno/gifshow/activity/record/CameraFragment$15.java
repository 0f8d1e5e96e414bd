/*
 * Moves the lyrics view to match the music player's current position as one sync step.
 */
package com.velbeno.gifshow.activity.record;

final class CameraFragment$15 implements Runnable {
    final CameraFragment fragment;

    CameraFragment$15(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (this.fragment.musicPlayer != null) {
            // Any exception, such as IllegalStateException from a player in a bad state, makes
            // this step do nothing.
            try {
                if (this.fragment.musicPlayer.isPlaying()) {
                    int position = this.fragment.musicPlayer.getCurrentPosition();
                    // With fast-forward selected the played position is halved: a player at 10000
                    // ms with lyricsPosition 30000 scrolls to 35000.
                    if (this.fragment.mFastForwardLayout.isSelected()) {
                        position = (int) (((float) position) * 0.5f);
                    }
                    this.fragment.mLrcView.scrollToTime(this.fragment.lyricsPosition + position, true);
                }
            } catch (Exception e) {
            }
        }
    }
}
