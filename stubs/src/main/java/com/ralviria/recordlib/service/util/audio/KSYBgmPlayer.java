// Stand-in for the streamer SDK's background-music player (KSYBgmPlayer), which this tree does not
// hold and no registry serves. It plays the file through android.media.MediaPlayer with the members
// the camera's MusicPlayer and CaptureProject call.
package com.ralviria.recordlib.service.util.audio;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

public class KSYBgmPlayer {
    public interface OnBgmPlayerListener {
        void onCompleted();

        void onError(int errorCode);
    }

    private MediaPlayer player;
    private OnBgmPlayerListener listener;
    private float speed = 1.0f;
    private boolean paused;
    /** A seek made while nothing plays; the next start begins there. */
    private long startAt;

    public void setOnBgmPlayerListener(OnBgmPlayerListener listener) {
        this.listener = listener;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    /** Plays path from its start, or from the last seek made while stopped; false when it cannot open. */
    public boolean start(String path, boolean loop) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(path);
            mp.setLooping(loop);
            mp.prepare();
        } catch (Exception e) {
            mp.release();
            if (listener != null) {
                listener.onError(-1);
            }
            return false;
        }
        mp.setOnCompletionListener(p -> {
            if (listener != null) {
                listener.onCompleted();
            }
        });
        mp.setOnErrorListener((p, what, extra) -> {
            if (listener != null) {
                listener.onError(what);
            }
            return true;
        });
        player = mp;
        applySpeed();
        if (startAt > 0) {
            mp.seekTo((int) startAt);
            startAt = 0;
        }
        mp.start();
        paused = false;
        return true;
    }

    public void stop() {
        if (player != null) {
            player.release();
            player = null;
        }
        paused = false;
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** Moves to ms milliseconds from the start. */
    public void seek(long ms) {
        if (player != null) {
            player.seekTo((int) ms);
        } else {
            startAt = ms;
        }
    }

    public void release() {
        stop();
    }

    private void applySpeed() {
        if (player != null) {
            try {
                player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            } catch (IllegalStateException | IllegalArgumentException ignored) {
                // not yet prepared or rate not supported: keeps the last rate
            }
        }
    }
}
