/*
 * Callbacks a music screen reports to its host: back and show/hide events, loading state, a
 * selected track, a start–end seek range, and publishing a track.
 */
package com.velbeno.gifshow.fragment;

import com.velbeno.gifshow.model.Music;

public interface MusicCallback {
    void onBack();

    void onHide();

    void onLoadingChanged(boolean loading);

    void onMusicSelected(Music music);

    void onPublish(String name, String path, String meta, long duration, boolean looping);

    void onSeek(float start, float end);

    void onShow();
}
