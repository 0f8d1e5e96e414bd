/*
 * Callbacks for playback start and end, and for progress reports that carry the media path and
 * position.
 */
package com.velbeno.gifshow.fragment;

public interface PlaybackCallback {
    void onEnd();

    void onProgress(String mediaPath, long position);

    void onStart();
}
