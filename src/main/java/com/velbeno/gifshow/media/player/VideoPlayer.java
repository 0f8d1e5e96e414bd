package com.velbeno.gifshow.media.player;

import android.media.MediaPlayer;

import java.io.File;

/** A video player (PhotoVideoPlayer) and the views that wrap one (PhotoVideoPlayerView). */
public interface VideoPlayer {
    void setVideoFile(File file);

    /** Plays url, keeping what it downloads in cacheFile. */
    void playUrl(String url, File cacheFile);

    boolean isPlaying();

    void pause();

    void resume();

    void stop();

    void release();

    void setAudioEnabled(boolean enabled);

    void setLooping(boolean looping);

    void seekTo(long position, MediaPlayer.OnSeekCompleteListener listener);

    long getDuration();

    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    String getVideoComment();

    float getVideoAvgFps();

    int getBitrate();

    void setOnPlayerEventListener(OnPlayerEventListener listener);

    /** Playback events: started means the first frame is shown, stopped means paused or stopped. */
    interface OnPlayerEventListener {
        void onPrepared(VideoPlayer player);

        void onStarted(VideoPlayer player);

        void onStopped();

        void onSeekComplete(VideoPlayer player);

        void onBufferingStart(VideoPlayer player);

        void onBufferingEnd(VideoPlayer player);

        /** The end of the video was reached. */
        void onNearEnd(VideoPlayer player);

        boolean onError(VideoPlayer player, Throwable error, Object... extraArgs);
    }
}
