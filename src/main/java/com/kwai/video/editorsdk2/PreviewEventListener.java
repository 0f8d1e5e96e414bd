/*
 * Callbacks a PreviewPlayer makes as its playback changes, each passing the player so one listener
 * can serve several players; play, pause and seek call them on the caller's thread.
 */
package com.kwai.video.editorsdk2;

/**
 * What a PreviewPlayer tells about its playback. Every method does nothing unless overridden.
 */
public interface PreviewEventListener {
    default void onFrameRender(PreviewPlayer player, double renderTime, long[] frameData) {
    }

    default void onLoadedData(PreviewPlayer player) {
    }

    default void onPlay(PreviewPlayer player) {
    }

    default void onPause(PreviewPlayer player) {
    }

    default void onWaiting(PreviewPlayer player) {
    }

    default void onPlaying(PreviewPlayer player) {
    }

    default void onSeeking(PreviewPlayer player) {
    }

    default void onSeeked(PreviewPlayer player) {
    }

    default void onError(PreviewPlayer player) {
    }

    /**
     * currentTime is in timeline seconds; PreviewPlayer sends it on each tick while playing and
     * once after every seek.
     */
    default void onTimeUpdate(PreviewPlayer player, double currentTime) {
    }

    default void onEnd(PreviewPlayer player) {
    }

    default void onSlideShowReady(PreviewPlayer player) {
    }
}
