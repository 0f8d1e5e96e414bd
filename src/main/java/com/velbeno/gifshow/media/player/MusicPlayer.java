package com.velbeno.gifshow.media.player;

import com.ralviria.recordlib.service.util.audio.KSYBgmPlayer;

/**
 * The camera's background music: a KSYBgmPlayer over musicFile. It starts stopped; the capture
 * presenter starts it from position 0 and reset stops it again. Player events go to whichever
 * playerListener is set at the time.
 */
public class MusicPlayer {
    public final KSYBgmPlayer bgmPlayer = new KSYBgmPlayer();
    public String musicFile;
    public KSYBgmPlayer.OnBgmPlayerListener playerListener;
    public long position;
    public boolean stopped = true;

    public MusicPlayer() {
        bgmPlayer.setOnBgmPlayerListener(new KSYBgmPlayer.OnBgmPlayerListener() {
            @Override
            public void onCompleted() {
                if (playerListener != null) {
                    playerListener.onCompleted();
                }
            }

            @Override
            public void onError(int errorCode) {
                if (playerListener != null) {
                    playerListener.onError(errorCode);
                }
            }
        });
    }

    /** Playback rate, the inverse of the recording speed. */
    public final void setRate(float rate) {
        bgmPlayer.setSpeed(rate);
    }

    public final void reset() {
        bgmPlayer.stop();
        position = 0L;
        stopped = true;
    }
}
