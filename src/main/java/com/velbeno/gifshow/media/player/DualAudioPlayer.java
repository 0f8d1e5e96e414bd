package com.velbeno.gifshow.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The joint screen's sound: both clips' own tracks played together, looping, each at its own
 * volume. A track that can't be opened stays silent.
 */
public class DualAudioPlayer extends AudioPlayer {
    public DualAudioPlayer(String firstPath, String secondPath) {
        this(openOrNull(firstPath), openOrNull(secondPath));
    }

    private DualAudioPlayer(MediaPlayer first, MediaPlayer second) {
        super(first, second);
        setMode(1, true);
        if (second != null) second.setLooping(true);
    }

    private static MediaPlayer openOrNull(String path) {
        try {
            return open(path);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    public void setVolume(float firstVolume, float secondVolume) {
        setVolumes(firstVolume, secondVolume);
    }
}
