/*
 * Opens and prepares both MediaPlayers up front. A player is null when its path is null. The
 * object starts paused, so nothing plays until setPaused(false). setPaused drives both players
 * together, while setMode only gates the foreground one, starting or pausing it at once when the
 * player is unpaused. seekTo and the completion callback touch only the foreground player. release
 * frees both players and nulls them, after which each method skips them.
 */
package com.velbeno.gifshow.media.player;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * The classic editor's preview sound: a foreground track (the music put in front) and a
 * background track (the clip's own sound), each on a MediaPlayer, at the volumes the mixer sliders
 * give. Mode 1 plays the foreground track, mode 0 only the background one; looping applies to the
 * foreground track. The listener hears of start, pause and the end of the foreground track.
 */
public class AudioPlayer {
    public PlayerListener listener;
    private MediaPlayer foreground;
    private MediaPlayer background;
    private int mode;
    /**
     * Starts true, so a new player is silent until setPaused(false); setPaused compares against it
     * and does nothing when the state is unchanged.
     */
    private boolean paused = true;

    public AudioPlayer(String foregroundPath, String backgroundPath) throws IOException {
        this(openBoth(foregroundPath, backgroundPath));
    }

    private AudioPlayer(MediaPlayer[] players) {
        this(players[0], players[1]);
    }

    private static MediaPlayer[] openBoth(String foregroundPath, String backgroundPath) throws IOException {
        // If opening the background track throws, the foreground player already prepared here is
        // released before the exception goes on, so a failed constructor leaves no open player.
        MediaPlayer first = open(foregroundPath);
        try {
            return new MediaPlayer[] {first, open(backgroundPath)};
        } catch (IOException | RuntimeException e) {
            if (first != null) {
                first.release();
            }
            throw e;
        }
    }

    AudioPlayer(MediaPlayer foreground, MediaPlayer background) {
        this.foreground = foreground;
        this.background = background;
        if (foreground != null) {
            // Only the foreground player gets a completion callback, so onPlayCompleted never
            // reports the end of the background track.
            foreground.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onPlayCompleted();
                    }
                }
            });
        }
    }

    static MediaPlayer open(String path) throws IOException {
        // A null path means no track: the caller gets null, and every method checks for it.
        if (path == null) {
            return null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            throw e;
        }
        return player;
    }

    public void setMode(int mode, boolean looping) {
        this.mode = mode;
        if (foreground != null) {
            foreground.setLooping(looping);
            // Leaving mode 1 pauses the foreground at once; entering it starts the track only
            // while the player as a whole is unpaused. The mode does not touch the background
            // player.
            if (mode != 1 && foreground.isPlaying()) {
                foreground.pause();
            } else if (mode == 1 && !paused && !foreground.isPlaying()) {
                foreground.start();
            }
        }
    }

    public void setVolumes(float foregroundVolume, float backgroundVolume) {
        if (foreground != null) {
            foreground.setVolume(foregroundVolume, foregroundVolume);
        }
        if (background != null) {
            background.setVolume(backgroundVolume, backgroundVolume);
        }
    }

    /** Moves the foreground track to ms milliseconds. */
    public void seekTo(long ms) {
        if (foreground != null) {
            foreground.seekTo((int) ms);
        }
    }

    public void setPaused(boolean paused) {
        if (this.paused == paused) {
            return;
        }
        this.paused = paused;
        if (paused) {
            if (foreground != null && foreground.isPlaying()) {
                foreground.pause();
            }
            if (background != null && background.isPlaying()) {
                background.pause();
            }
            if (listener != null) {
                listener.onPlayPaused();
            }
        } else {
            // The background always resumes, but the foreground only in mode 1, so mode 0 plays
            // just the clip's own sound.
            if (foreground != null && mode == 1) {
                foreground.start();
            }
            if (background != null) {
                background.start();
            }
            if (listener != null) {
                listener.onPlayStarted();
            }
        }
    }

    public void release() {
        paused = true;
        if (foreground != null) {
            foreground.release();
            foreground = null;
        }
        if (background != null) {
            background.release();
            background = null;
        }
    }
}
