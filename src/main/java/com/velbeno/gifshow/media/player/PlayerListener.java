package com.velbeno.gifshow.media.player;

/** Told when a preview's sound starts, pauses and reaches its end. */
public interface PlayerListener {
    void onPlayStarted();

    void onPlayPaused();

    void onPlayCompleted();
}
