package com.velbeno.gifshow.magicemoji.filter.feature;

import com.velbeno.gifshow.activity.record.RecordMusicCallback;

/**
 * A magic face that plays its own music and shows a hint about it.
 */
public interface MusicHintFilter {
    void stopMusic();

    void setMusicCallback(RecordMusicCallback callback);

    String getMusicHint();
}
