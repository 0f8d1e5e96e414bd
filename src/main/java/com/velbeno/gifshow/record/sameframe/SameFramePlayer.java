/*
 * Drives one looping IjkMediaPlayer so a video can be shown and fed frame by frame. prepare builds
 * a muted player and starts async preparation, onPrepared seeks to startPosition and plays, and
 * the first raw frame in onVideoRawDataAvailable pauses playback and turns the volume up. Every
 * transition is pushed to callback as a playState code, and every decoded frame goes to
 * callback.onFrame. Audio PCM reaches pcmListener through AudioPcmForwarder, and release hands the
 * native release to PlayerReleaser on a background task, which later nulls mediaPlayer.
 */
package com.velbeno.gifshow.record.sameframe;

import com.kwai.async.AsyncTasks;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.util.AppContextHolder;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.utility.Log;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public final class SameFramePlayer
    implements IMediaPlayer.OnErrorListener, IMediaPlayer.OnPreparedListener, IjkMediaPlayer.OnVideoRawDataListener
{

    private static final String LOG_TAG = "SameFramePlayer";
    private Photo entity;
    private String dataSource;
    /**
     * Cleared by prepare and set by the first decoded frame; while it is false, onPrepared starts
     * playback so that a frame gets decoded.
     */
    boolean firstFrameShown;
    /**
     * Capacity of frameBuffer in bytes; it only grows.
     */
    private int frameBufferSize;
    // 1 preparing, 2 prepared, 3 playing, 4 paused, 5 error, 6 released
    private int playState;
    private int duration;
    private int startPosition;
    public PlayerCallback callback;
    /**
     * Set in onPrepared and cleared by release; together with playState it gates play, pause and
     * seekTo.
     */
    private boolean prepared;
    /**
     * Nulled by PlayerReleaser on a background thread after release, so it can still be non-null
     * for a while after state 6.
     */
    public IjkMediaPlayer mediaPlayer;
    private byte frameBuffer[];
    IjkMediaPlayer.OnAudioProcessPCMListener pcmListener;

    /**
     * Only stores its arguments; no player exists until prepare runs, and with no callback set yet
     * the initial state 1 is not reported.
     */
    public SameFramePlayer(Photo photo, String s, IjkMediaPlayer.OnAudioProcessPCMListener onaudioprocesspcmlistener)
    {
        firstFrameShown = false;
        playState = 1;
        entity = photo;
        dataSource = s;
        pcmListener = onaudioprocesspcmlistener;

    }

    public final void setStartPosition(int i)
    {
        // Non-positive values are logged yet still stored; onPrepared seeks only for values above
        // zero, so they mean starting from the beginning.
        if (i <= 0)
        {
            Log.e(LOG_TAG, (new StringBuilder()).append("unSupport play position:").append(i).toString());
        }
        startPosition = i;
    }

    public final void prepare()
    {
        try
        {
            // Any exception from here on is logged and swallowed, leaving prepared false, so play,
            // pause and seekTo stay no-ops.
            mediaPlayer = (new IjkMediaPlayer.Builder(AppContextHolder.getContext())).build();
            playState = 1;
            if (callback != null)
            {
                callback.onStateChanged(playState);
            }
            // Muted until the first frame has been decoded and paused on.
            mediaPlayer.setVolume(0.0F, 0.0F);
            // Auto-start is switched off so onPrepared decides when to play.
            mediaPlayer.setOption(4, "start-on-prepared", 0L);
            mediaPlayer.setOption(4, "enable-accurate-seek", 1L);
            mediaPlayer.setOption(4, "framedrop", 1L);
            mediaPlayer.setCacheKey(FileUtil.getCacheKey(entity));
            mediaPlayer.setDataSource(dataSource);
            mediaPlayer.setAudioStreamType(3);
            mediaPlayer.setLooping(true);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setVideoRawDataListener(this);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnAudioProcessPCMAvailableListener(new AudioPcmForwarder(this));
            firstFrameShown = false;
        } catch (Exception e)
        {
            Log.d(LOG_TAG, "prepare", e);
        }
        return;
    }

    @Override
    public final void onPrepared(IMediaPlayer imediaplayer)
    {
        prepared = true;
        duration = (int)imediaplayer.getDuration();
        playState = 2;
        if (callback != null)
        {
            callback.onStateChanged(playState);
        }
        // With no frame shown yet, seeking and playing lets one frame decode;
        // onVideoRawDataAvailable then pauses on it.
        if (!firstFrameShown)
        {
            if (startPosition > 0 && mediaPlayer != null)
            {
                mediaPlayer.seekTo(startPosition);
            }
            play();
        }
    }

    @Override
    public final void onVideoRawDataAvailable(IjkMediaPlayer player, byte data[], int format, int width, int height, int rotation)
    {
        if (callback != null)
        {
            callback.onFrame(data, width, height);
        }
        frameBuffer = data;
        // Hold on the first decoded frame and unmute for later playback
        if (!firstFrameShown)
        {
            firstFrameShown = true;
            // pause reports state 4 through the callback before the volume is raised.
            pause();
            if (mediaPlayer != null)
            {
                mediaPlayer.setVolume(1.0F, 1.0F);
                return;
            }
        }
    }


    @Override
    public final void onVideoRawDataSize(IjkMediaPlayer player, int format, int rotation, int width, int height)
    {
        // YUV420 frame: width * height * 3 / 2 bytes
        int frameSize = (width * height * 3) / 2;
        // Example: 720 x 1280 gives 1,382,400 bytes; a later, smaller size reuses the larger
        // buffer.
        if (frameBufferSize < frameSize)
        {
            frameBuffer = new byte[frameSize];
            frameBufferSize = frameSize;
        }
        // The buffer is handed to the player on every size report, whether it is new or reused.
        player.addVideoRawBuffer(frameBuffer);
    }

    public final void play()
    {
        if (isReadyToPlay())
        {
            // State 3 is reported only when start actually runs; calling play while already
            // playing does nothing.
            if (!mediaPlayer.isPlaying())
            {
                mediaPlayer.start();
                playState = 3;
                if (callback != null)
                {
                    callback.onStateChanged(playState);
                    return;
                }
            }
        }
    }

    public final void pause()
    {
        // Unlike play, pause does not check isPlaying, so it reports state 4 on every call while
        // ready.
        if (isReadyToPlay())
        {
            mediaPlayer.pause();
            playState = 4;
            if (callback != null)
            {
                callback.onStateChanged(playState);
                return;
            }
        }
    }

    /**
     * State 6 is reported at once, while the native release runs later on a background task.
     * Nothing happens without a player or after an earlier release.
     */
    public final void release()
    {
        if (mediaPlayer != null && playState != 6)
        {
            AsyncTasks.execute(new PlayerReleaser(this));
            playState = 6;
            if (callback != null)
            {
                callback.onStateChanged(playState);
            }
            // With prepared false, play, pause and seekTo do nothing even before PlayerReleaser
            // nulls mediaPlayer.
            prepared = false;
        }
    }

    public final void seekTo(long positionMs)
    {
        // Before preparation completes, after an error or after release, the seek is silently
        // dropped.
        if (isReadyToPlay())
        {
            mediaPlayer.seekTo(positionMs);
        }
    }

    private boolean isReadyToPlay()
    {
        // State 5 blocks control until a new prepare reaches onPrepared, which sets state 2.
        return mediaPlayer != null && prepared && playState != 5;
    }

    @Override
    public final boolean onError(IMediaPlayer mp, int what, int extra)
    {
        Log.e(LOG_TAG, (new StringBuilder()).append("onError what:").append(what).append(",arg:").append(extra).toString());
        // An error leaves prepared true; isReadyToPlay rejects further control through playState
        // instead.
        playState = 5;
        if (callback != null)
        {
            callback.onStateChanged(playState);
        }
        // Returning false tells the player the error was not handled here.
        return false;
    }

        /**
         * onStateChanged receives the playState codes 1 to 6; onFrame receives each decoded
         * frame's bytes with its width and height.
         */
        public interface PlayerCallback
        {

            void onStateChanged(int state);
            void onFrame(byte data[], int width, int height);
        }
}
