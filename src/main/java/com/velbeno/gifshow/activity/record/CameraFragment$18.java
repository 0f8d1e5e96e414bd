/*
 * Starts the fragment's activePlayer once a player reports prepared; mp is ignored, so this starts
 * the prepared player only when activePlayer is that same one.
 */
package com.velbeno.gifshow.activity.record;

import android.media.MediaPlayer;

final class CameraFragment$18 implements MediaPlayer.OnPreparedListener {
    final CameraFragment fragment;

    CameraFragment$18(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPrepared(MediaPlayer mp) {
        this.fragment.activePlayer.start();
    }
}
