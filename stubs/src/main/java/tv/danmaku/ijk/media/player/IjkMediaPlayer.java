// Stand-in for tv.danmaku.ijk.media.player.IjkMediaPlayer of ijkplayer (the fork the app uses: Builder,
// Qos, raw-data and PCM listeners), which no registry serves. The native player is not rebuilt: it
// decodes and shows nothing. It keeps a player's state machine and calls the listeners the code
// registers as a player does: prepareAsync ends in onPrepared (or onError when a local file is
// missing), start plays the clip's length (read from the file's metadata where it can be, else 0) on
// a clock and then calls onCompletion unless looping, seekTo ends in onSeekComplete. Callbacks run
// on the looper of the thread that built the player (the main looper if it has none).
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

import com.kwai.player.KwaiPlayerConfig;
import com.kwai.player.qos.StreamQosInfo;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays by clock rather than by decoder: state moves through the State enum, prepareAsync reads
 * local metadata on a worker thread, and each result is posted to the handler's looper. The
 * position is positionMillis plus uptime since startedAtUptime times speed, so a change of speed,
 * looping or seek first sets that pair again and reposts the completion. Listeners are read under
 * the lock and called outside it.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_DEBUG = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    /** The fourcc "RV32". */
    public static final int SDL_FCC_RV32 = 0x32335652;
    private static final int MEDIA_ERROR_UNKNOWN = 1;
    private static final int MEDIA_ERROR_IO = -1004;

    private static volatile int logLevel;

    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, COMPLETED, STOPPED, ERROR, END }

    public interface OnAudioProcessPCMListener {
        void onAudioProcessPCMAvailable(IMediaPlayer mp, ByteBuffer buffer, long timestamp, int channels, int sampleRate,
                int byteDepth);
    }

    public interface OnVideoRawDataListener {
        void onVideoRawDataAvailable(IjkMediaPlayer mp, byte[] data, int format, int width, int height, int rotation);

        void onVideoRawDataSize(IjkMediaPlayer mp, int format, int rotation, int width, int height);
    }

    public static final class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public IjkMediaPlayer build() {
            return new IjkMediaPlayer(context);
        }
    }

    private final Context context;
    private final Handler handler;
    private final Map<String, Long> playerOptions = new HashMap<String, Long>();
    private State state = State.IDLE;
    private String dataSource;
    private long durationMillis;
    private int videoWidth;
    private int videoHeight;
    /** Position when the clock last stopped or started, and when it started (uptime). */
    private long positionMillis;
    private long startedAtUptime;
    private float speed = 1.0f;
    private boolean looping;
    private boolean renderingStarted;
    private float leftVolume = 1.0f;
    private float rightVolume = 1.0f;
    private long bufferTimeMax;
    private boolean logEnabled;
    private boolean screenOnWhilePlaying;
    private String configJson;
    private KwaiPlayerConfig config;
    private String cacheKey;
    private int audioStreamType;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private byte[] videoRawBuffer;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnLogEventListener onLogEventListener;
    private OnQosStatListener onQosStatListener;
    private OnVideoRawDataListener videoRawDataListener;
    private OnAudioProcessPCMListener audioProcessPCMListener;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            onPlaybackEnd();
        }
    };

    IjkMediaPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
        playerOptions.put("start-on-prepared", 1L);
    }

    public static void native_setLogLevel(int level) {
        // Only stored here; the real call sets the log level of the native library.
        logLevel = level;
    }

    public void setOption(int category, String name, long value) {
        // Options of the other categories (format, codec, sws) are dropped here, while the real
        // player hands every category to the native player.
        if (category == OPT_CATEGORY_PLAYER) {
            synchronized (this) {
                playerOptions.put(name, value);
            }
        }
    }

    public void setDataSource(String path) throws IOException {
        setDataSource(path, null);
    }

    /** Sets the clip; a player that was used before starts over with it. */
    public synchronized void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (state == State.END) {
            throw new IllegalStateException("setDataSource after release");
        }
        handler.removeCallbacks(completion);
        dataSource = path;
        durationMillis = 0L;
        positionMillis = 0L;
        renderingStarted = false;
        state = State.INITIALIZED;
    }

    public synchronized String getDataSource() {
        return dataSource;
    }

    /**
     * Prepares on a worker thread; the end (prepared or error) is called back on the player's looper.
     * Calls in any state but initialized or stopped are ignored, as are start, pause and seekTo where
     * they do not apply.
     */
    public synchronized void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            return;
        }
        state = State.PREPARING;
        final String source = dataSource;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = localFile(source);
                if (file != null && !file.isFile()) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            fail(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                        }
                    });
                    return;
                }
                // A network URL is prepared at once with duration and size 0, with no connection
                // made, where the real player opens the stream.
                final long[] metadata = file == null ? new long[3] : readMetadata(file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepareEnd(metadata[0], (int) metadata[1], (int) metadata[2]);
                    }
                });
            }
        }, "IjkMediaPlayerPrepare").start();
    }

    /** The file a data source names, or null when it names no local file (a network URL). */
    private static File localFile(String source) {
        if (source == null) {
            return null;
        }
        Uri uri = Uri.parse(source);
        String scheme = uri.getScheme();
        if (scheme == null) {
            return new File(source);
        }
        return "file".equals(scheme) ? new File(uri.getPath()) : null;
    }

    /** Duration, width and height from the file's metadata; 0 where it has none. */
    private static long[] readMetadata(File file) {
        long[] values = new long[3];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            values[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            values[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            values[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // unreadable metadata: the clip plays as one of length 0
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing to release
            }
        }
        return values;
    }

    private static long parse(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private void onPrepareEnd(long duration, int width, int height) {
        OnPreparedListener prepared;
        OnVideoSizeChangedListener sizeChanged;
        boolean startOnPrepared;
        synchronized (this) {
            if (state != State.PREPARING) {
                return;
            }
            durationMillis = duration;
            videoWidth = width;
            videoHeight = height;
            positionMillis = 0L;
            state = State.PREPARED;
            prepared = onPreparedListener;
            sizeChanged = onVideoSizeChangedListener;
            Long option = playerOptions.get("start-on-prepared");
            startOnPrepared = option != null && option != 0L;
        }
        if (sizeChanged != null && width > 0 && height > 0) {
            // The sample aspect ratio is fixed at 1:1 here; the real player reports the stream's
            // own.
            sizeChanged.onVideoSizeChanged(this, width, height, 1, 1);
        }
        if (prepared != null) {
            prepared.onPrepared(this);
        }
        if (startOnPrepared) {
            start();
        }
    }

    private void fail(int what, int extra) {
        OnErrorListener error;
        OnCompletionListener completed;
        synchronized (this) {
            if (state == State.END) {
                return;
            }
            state = State.ERROR;
            error = onErrorListener;
            completed = onCompletionListener;
        }
        if ((error == null || !error.onError(this, what, extra)) && completed != null) {
            completed.onCompletion(this);
        }
    }

    @Override
    public void start() {
        boolean firstFrame;
        OnInfoListener info;
        synchronized (this) {
            if (state == State.STARTED) {
                return;
            }
            if (state != State.PREPARED && state != State.PAUSED && state != State.COMPLETED) {
                return;
            }
            if (state == State.COMPLETED) {
                positionMillis = 0L;
            }
            state = State.STARTED;
            startedAtUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
            firstFrame = !renderingStarted;
            renderingStarted = true;
            info = onInfoListener;
        }
        if (firstFrame && info != null) {
            // Sent on the first start here, whereas the real player sends it when the first
            // decoded frame is drawn.
            info.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    /** Posts the end of the clip for when the clock reaches the duration; a looping clip has none. */
    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (!looping) {
            long left = (long) ((durationMillis - positionMillis) / speed);
            handler.postDelayed(completion, Math.max(0L, left));
        }
    }

    private void onPlaybackEnd() {
        OnCompletionListener completed;
        synchronized (this) {
            if (state != State.STARTED) {
                return;
            }
            if (looping) {
                positionMillis = 0L;
                startedAtUptime = SystemClock.uptimeMillis();
                return;
            }
            positionMillis = durationMillis;
            state = State.COMPLETED;
            completed = onCompletionListener;
        }
        if (completed != null) {
            completed.onCompletion(this);
        }
    }

    @Override
    public synchronized void pause() {
        if (state == State.STARTED) {
            positionMillis = clockPosition();
            state = State.PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    @Override
    public synchronized void stop() {
        if (state == State.IDLE || state == State.INITIALIZED || state == State.END) {
            return;
        }
        handler.removeCallbacks(completion);
        positionMillis = 0L;
        state = State.STOPPED;
    }

    @Override
    public synchronized void release() {
        handler.removeCallbacks(completion);
        state = State.END;
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onLogEventListener = null;
        onQosStatListener = null;
        videoRawDataListener = null;
        audioProcessPCMListener = null;
    }

    @Override
    public synchronized boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public void seekTo(long millis) {
        synchronized (this) {
            if (state != State.PREPARED && state != State.STARTED && state != State.PAUSED && state != State.COMPLETED) {
                return;
            }
            positionMillis = Math.max(0L, durationMillis > 0 ? Math.min(millis, durationMillis) : 0L);
            if (state == State.COMPLETED) {
                state = State.PAUSED;
            }
            if (state == State.STARTED) {
                startedAtUptime = SystemClock.uptimeMillis();
                scheduleCompletion();
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnSeekCompleteListener seekComplete;
                synchronized (IjkMediaPlayer.this) {
                    seekComplete = state == State.END ? null : onSeekCompleteListener;
                }
                if (seekComplete != null) {
                    seekComplete.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    private long clockPosition() {
        // A wall-clock estimate. For example, at speed 2, 1500 ms after a start at 1000 ms, the
        // position is 1000 + 3000 = 4000, capped at the duration or wrapped by it when looping.
        long played = (long) ((SystemClock.uptimeMillis() - startedAtUptime) * speed);
        long position = positionMillis + played;
        if (looping && durationMillis > 0) {
            return position % durationMillis;
        }
        return Math.min(position, durationMillis);
    }

    @Override
    public synchronized long getCurrentPosition() {
        return state == State.STARTED ? clockPosition() : positionMillis;
    }

    @Override
    public synchronized long getDuration() {
        return durationMillis;
    }

    @Override
    public synchronized int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public synchronized int getVideoHeight() {
        return videoHeight;
    }

    public synchronized void setSpeed(float speed) {
        if (speed <= 0f) {
            return;
        }
        if (state == State.STARTED) {
            positionMillis = clockPosition();
            startedAtUptime = SystemClock.uptimeMillis();
            this.speed = speed;
            scheduleCompletion();
        } else {
            this.speed = speed;
        }
    }

    public synchronized void setLooping(boolean looping) {
        this.looping = looping;
        if (state == State.STARTED) {
            positionMillis = clockPosition();
            startedAtUptime = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public synchronized void setVolume(float leftVolume, float rightVolume) {
        // Only stored here; the real player applies the volumes to its audio output.
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /** QoS statistics of the native player; there are none without it. */
    public StreamQosInfo getStreamQosInfo() {
        return null;
    }

    /**
     * Fixed at 0 here; the real player reports the measured frame rate.
     */
    public float getVideoAvgFps() {
        return 0f;
    }

    /**
     * Fixed at 0 here; the real player reports the stream's bitrate.
     */
    public long getBitrate() {
        return 0L;
    }

    public synchronized void setBufferTimeMax(long seconds) {
        this.bufferTimeMax = seconds;
    }

    public synchronized void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public synchronized void setScreenOnWhilePlaying(boolean screenOn) {
        this.screenOnWhilePlaying = screenOn;
    }

    public synchronized void setConfigJson(String configJson) {
        this.configJson = configJson;
    }

    public synchronized void setConfig(KwaiPlayerConfig config) {
        this.config = config;
    }

    public synchronized void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public synchronized void setAudioStreamType(int streamType) {
        this.audioStreamType = streamType;
    }

    public synchronized void setSurface(Surface surface) {
        this.surface = surface;
        this.surfaceTexture = null;
    }

    public synchronized void setSurfaceTexture(SurfaceTexture surfaceTexture) {
        this.surfaceTexture = surfaceTexture;
        this.surface = null;
    }

    /** A buffer the decoder may fill with a raw frame; no frame is decoded here. */
    public synchronized void addVideoRawBuffer(byte[] buffer) {
        this.videoRawBuffer = buffer;
    }

    public synchronized void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public synchronized void setOnCompletionListener(OnCompletionListener listener) {
        this.onCompletionListener = listener;
    }

    public synchronized void setOnErrorListener(OnErrorListener listener) {
        this.onErrorListener = listener;
    }

    public synchronized void setOnInfoListener(OnInfoListener listener) {
        this.onInfoListener = listener;
    }

    public synchronized void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.onSeekCompleteListener = listener;
    }

    public synchronized void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        this.onVideoSizeChangedListener = listener;
    }

    public synchronized void setOnLogEventListener(OnLogEventListener listener) {
        this.onLogEventListener = listener;
    }

    public synchronized void setOnPeriodicalQosStatListener(OnQosStatListener listener) {
        this.onQosStatListener = listener;
    }

    /** Raw decoded frames would go here; nothing is decoded, so it is never called. */
    public synchronized void setVideoRawDataListener(OnVideoRawDataListener listener) {
        this.videoRawDataListener = listener;
    }

    /** Decoded audio would go here; nothing is decoded, so it is never called. */
    public synchronized void setOnAudioProcessPCMAvailableListener(OnAudioProcessPCMListener listener) {
        this.audioProcessPCMListener = listener;
    }
}
