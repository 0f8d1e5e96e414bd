/*
 * Shows a video on a TextureView under a poster image, with a loading bar and a tap-toggled
 * control layer (play button, seek bar, position and duration text), and passes the VideoPlayer
 * calls on to an inner PhotoVideoPlayer that it creates on demand. Playback starts through
 * setVideoFile or playUrl. playUrl sends the URL through the app's video proxy, whose download
 * reports come back through SecondaryProgressListener as the buffered track. A ProgressTimer built
 * with 60 polls the player to refresh the texts, the seek bar and the near-end flag, and it is
 * paused and restarted together with the player. The seek bar, the loading bar and the buffered
 * track all use a 0–10000 scale. Player events are relayed to an outer listener, and each
 * onStarted/onStopped or onError pair adds to the accumulated play time.
 */
package com.velbeno.plugin.media.player;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.gifshow.debug.TestConfig;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.image.KwaiImageView;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.media.player.VideoPlayer;
import com.velbeno.gifshow.music.utils.ProgressTimer;
import com.velbeno.gifshow.widget.ScaleHelpView;
import com.velbeno.utility.Log;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.video.proxy.ProxyServer;

import java.io.File;
import java.util.Locale;

public class PhotoVideoPlayerView extends FrameLayout implements VideoPlayer {

    /**
     * Doubled, this is the window after a double tap during which single-tap confirmations are
     * ignored.
     */
    static final long doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Guards playStartTime and playTime so they are read and updated together.
     */
    final Object lock = new Object();
    /**
     * Holds the delayed control-hiding runnables; showControls, hideControlsDelayed and release
     * each clear every pending callback on it.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    TextureView textureView;
    public ProgressBar progressBar;
    KwaiImageView posterView;
    ScaleHelpView scaleHelpView;
    public ViewGroup controlLayer;
    ImageView playButton;
    SeekBar seekBar;
    TextView positionText;
    TextView durationText;
    TextView debugInfoText;
    public VideoPlayer videoPlayer;
    /**
     * Width-to-height ratio used by onMeasure; the default of 1 gives a square view.
     */
    private float ratio = 1;
    /**
     * Integer.MAX_VALUE means no cap unless the styled attributes or setMaxWidth give one.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    OnPlayerEventListener playerEventListener;
    private boolean audioEnabled = true;
    /**
     * Milliseconds summed across start/stop spans by accumulatePlayTime.
     */
    private long playTime = 0;
    /**
     * Wall-clock start of the current playing span; any value of 0 or less means no span is open.
     */
    long playStartTime = -1;
    public interface PlayControlListener {

    }
    PlayControlListener controlListener;
    /**
     * Position in ms that the user last dragged to; -1 means no seek is pending display.
     */
    long seekTarget = -1;
    /**
     * When false, hideControlsDelayed does nothing and taps on the video never toggle the
     * controls.
     */
    boolean controlsAutoHide = false;
    public ProgressTimer progressTimer;
    /**
     * Copied into a newly created player by createPlayer, so a pause issued before the player
     * exists still applies.
     */
    public boolean paused;
    boolean playerErrored;
    boolean looping = true;
    Bitmap posterBitmap;
    /**
     * Set only by the play button; seek-bar drags pause and resume playback only while this is
     * false.
     */
    boolean userPaused;
    /** 视频文件 */
    public File playFile;
    ProxyServer customProxyListener;
    public String playingUrl;
    public String proxyUrl;
    public String sourceName;
    public interface PlayProgressListener {
    }
    PlayProgressListener onPlayProgressListener;
    /**
     * Set once playback is within 200 ms of the end and cleared when the position jumps backwards,
     * so each pass sets it only once.
     */
    boolean nearEnd;

    public PhotoVideoPlayerView(Context context) {
        super(context);
        this.initView(context, null, 0);
    }

    public PhotoVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs, 0);
    }

    public PhotoVideoPlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (progressTimer != null) {
            progressTimer.pause();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public String getVideoComment() {
        return "";
    }

    @Override
    public float getVideoAvgFps() {
        return 0;
    }

    @Override
    public int getBitrate() {
        return 0;
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        if (context != null && attrs != null) {
            // Size limits are read only when attributes are supplied; otherwise both stay at
            // Integer.MAX_VALUE.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.videoplayer, defStyleAttr, 0);
            this.setMaxWidth(array.getDimensionPixelSize(R.styleable.videoplayer_maxWidth, Integer.MAX_VALUE));
            this.setMaxHeight(array.getDimensionPixelSize(R.styleable.videoplayer_maxHeight, Integer.MAX_VALUE));
            array.recycle();
        }
        LayoutInflater.from(this.getContext()).inflate(R.layout.photo_video_player, this, true);
        this.textureView = ((TextureView) this.findViewById(2131494759));
        // near-identity scale applied to the texture view
        this.textureView.setScaleX(1.00001F);
        this.progressBar = ((ProgressBar) this.findViewById(2131494770));
        // Same 0–10000 scale that SecondaryProgressListener writes into this bar.
        this.progressBar.setMax(10000);
        this.posterView = ((KwaiImageView) this.findViewById(2131494760));
        this.scaleHelpView = ((ScaleHelpView) this.findViewById(R.id.detail_scale_help));
        this.controlLayer = ((ViewGroup) this.findViewById(R.id.player_control_layer));
        this.playButton = ((ImageView) this.findViewById(R.id.player_play));
        this.seekBar = ((SeekBar) this.findViewById(R.id.player_seek));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.seekBar.setSplitTrack(false);
        }
        this.positionText = ((TextView) this.findViewById(R.id.player_position));
        this.durationText = ((TextView) this.findViewById(R.id.player_duration));

        // Progress p stands for p/10000 of the duration; for example 2500 marks the quarter point.
        this.seekBar.setMax(10000);
        this.debugInfoText = ((TextView) this.findViewById(R.id.player_debug_info));
        if (TestConfig.isKeyEnableVideoInfo()) {
            this.debugInfoText.setVisibility(View.VISIBLE);
        }

        // Toggles on the player's real playing state rather than on the paused flag. Pausing shows
        // the controls. Resuming schedules a 1 s fade-out of the controls after 3 s.
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhotoVideoPlayerView.this.videoPlayer != null) {
                    if (PhotoVideoPlayerView.this.videoPlayer.isPlaying()) {
                        if (PhotoVideoPlayerView.this.controlsAutoHide) {
                            PhotoVideoPlayerView.this.showControls();
                        }
                        // Marked before pausing so that a later seek drag does not resume playback
                        // on its own.
                        PhotoVideoPlayerView.this.userPaused = true;
                        PhotoVideoPlayerView.this.pause();
                        if (PhotoVideoPlayerView.this.controlListener != null) {
                            PhotoVideoPlayerView.PlayControlListener localPlayControlListener = PhotoVideoPlayerView.this.controlListener;
                        }
                    } else {
                        if (PhotoVideoPlayerView.this.controlsAutoHide) {
                            PhotoVideoPlayerView.this.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    PhotoVideoPlayerView.this.hideControlsDelayed(1000L);
                                }
                            }, 3000L);
                        }
                        PhotoVideoPlayerView.this.userPaused = false;
                        PhotoVideoPlayerView.this.resume();
                        if (PhotoVideoPlayerView.this.controlListener != null) {
                            PhotoVideoPlayerView.PlayControlListener localPlayControlListener2 = PhotoVideoPlayerView.this.controlListener;
                        }
                    }
                }
            }
        });
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if ((fromUser) && (PhotoVideoPlayerView.this.videoPlayer != null)) {
                    // Maps the bar back to ms, e.g. progress 2500 of a 60000 ms video gives a
                    // seekTarget of 15000.
                    PhotoVideoPlayerView.this.seekTarget = ((long) (seekBar.getProgress() * 1.0F * PhotoVideoPlayerView.this.videoPlayer.getDuration() / 10000.0F));
                    // Seeks on every move with no callback; seekTarget keeps the latest spot for
                    // the final seek on release.
                    PhotoVideoPlayerView.this.videoPlayer.seekTo(PhotoVideoPlayerView.this.seekTarget, null);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the ticks so they don't pull the thumb back to the playing position while
                // it is being dragged.
                PhotoVideoPlayerView.this.progressTimer.pause();
                if ((PhotoVideoPlayerView.this.videoPlayer != null) && (!PhotoVideoPlayerView.this.userPaused)) {
                    PhotoVideoPlayerView.this.videoPlayer.pause();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (PhotoVideoPlayerView.this.videoPlayer != null) {
                    // Repeats the seek to the last dragged spot and resumes only once it
                    // completes, and only if the user had not paused.
                    PhotoVideoPlayerView.this.videoPlayer.seekTo(PhotoVideoPlayerView.this.seekTarget, new MediaPlayer.OnSeekCompleteListener() {
                        @Override
                        public void onSeekComplete(MediaPlayer mp) {
                            if ((PhotoVideoPlayerView.this.videoPlayer != null) && (!PhotoVideoPlayerView.this.userPaused)) {
                                PhotoVideoPlayerView.this.videoPlayer.resume();
                                PhotoVideoPlayerView.this.progressTimer.start();
                            }
                        }
                    });
                    // Starts a 1 s fade of the controls right after the drag ends (only when
                    // auto-hide is on).
                    PhotoVideoPlayerView.this.hideControlsDelayed(1000L);
                    if (PhotoVideoPlayerView.this.controlListener != null) {
                        PhotoVideoPlayerView.PlayControlListener localPlayControlListener = PhotoVideoPlayerView.this.controlListener;
                    }
                }
            }
        });
        this.progressTimer = new ProgressTimer(60, new Runnable() {
            // Position from the previous tick, used to spot a jump backwards such as a loop
            // restart.
            long lastPosition;

            @Override
            public void run() {
                if (PhotoVideoPlayerView.this.videoPlayer != null) {
                    long currentPosition = PhotoVideoPlayerView.this.videoPlayer.getCurrentPosition();
                    PhotoVideoPlayerView.this.positionText.setText(StringUtils.formatTime(currentPosition));
                    PhotoVideoPlayerView.this.durationText.setText(StringUtils.formatTime(PhotoVideoPlayerView.this.videoPlayer.getDuration()));
                    Log.debug("PhotoVideoPlayerView", new StringBuilder().append("currentPosition:").append(currentPosition).append(" mSeekToTarget:").append(PhotoVideoPlayerView.this.seekTarget).toString());
                    if (TestConfig.isKeyEnableVideoInfo()) {
                        StringBuilder info = new StringBuilder();
                        info.append(String.format(Locale.US, "[%dx%d][fps: %.1f][kbps: %.2f]\n",
                                new Object[]{
                                        Integer.valueOf(PhotoVideoPlayerView.this.videoPlayer.getVideoWidth()), Integer.valueOf(PhotoVideoPlayerView.this.videoPlayer.getVideoHeight()),
                                        Float.valueOf(PhotoVideoPlayerView.this.videoPlayer.getVideoAvgFps()),
                                        Float.valueOf(PhotoVideoPlayerView.this.videoPlayer.getBitrate() / 1000.0F)
                                }));
                        if ((PhotoVideoPlayerView.this.getContext() instanceof PhotoDetailActivity) && (!StringUtils.isEmpty(PhotoVideoPlayerView.this.playingUrl))) {
                            PhotoDetailLogger logger = ((PhotoDetailActivity) PhotoVideoPlayerView.this.getContext()).getLogger();
                            info.append("HttpDns: ").append(logger.getDnsResolverHost()).append(" -> ").append(logger.getDnsResolverName()).append(" -> ").append(logger.getDnsResolvedIP()).append("\n");
                            info.append("PlayingUrl: ").append(PhotoVideoPlayerView.this.playingUrl).append("\n");
                        }
                        info.append("video duration: ").append(StringUtils.formatSeconds(PhotoVideoPlayerView.this.videoPlayer.getDuration())).append("s\n");
                        info.append("current time: ").append(StringUtils.formatSeconds(currentPosition)).append("s\n");
                        info.append(PhotoVideoPlayerView.this.videoPlayer.getVideoComment());
                        PhotoVideoPlayerView.this.debugInfoText.setText(info.toString());
                    }
                    // keep showing the seek target until playback catches up with it
                    if ((PhotoVideoPlayerView.this.seekTarget >= 0) && (PhotoVideoPlayerView.this.seekTarget + 100L > currentPosition)) {
                        // E.g. with seekTarget 15000, position 14950 is shown as 15000; once the
                        // position reaches 15100, 15100 is no longer below 15000 + 100, so the
                        // target is cleared to -1.
                        currentPosition = PhotoVideoPlayerView.this.seekTarget;
                    } else {
                        PhotoVideoPlayerView.this.seekTarget = ((long) -1);
                    }
                    // Position to 0–10000 scale, e.g. 15000 of 60000 ms gives 2500.
                    PhotoVideoPlayerView.this.seekBar.setProgress((int) (currentPosition * 1.0F * 10000.0F / PhotoVideoPlayerView.this.videoPlayer.getDuration()));
                    if (PhotoVideoPlayerView.this.onPlayProgressListener != null) {
                        PhotoVideoPlayerView.PlayProgressListener localPlayProgressListener = PhotoVideoPlayerView.this.onPlayProgressListener;
                        // E.g. duration 10000 and position 9850 leave 150 ms, which is under 200,
                        // so the flag is set once.
                        if ((!PhotoVideoPlayerView.this.nearEnd) && (PhotoVideoPlayerView.this.videoPlayer.getDuration() != 0) && (PhotoVideoPlayerView.this.videoPlayer.getDuration() - currentPosition < 200)) {
                            PhotoVideoPlayerView.PlayProgressListener localPlayProgressListener2 = PhotoVideoPlayerView.this.onPlayProgressListener;
                            PhotoVideoPlayerView.this.nearEnd = true;
                        }
                        // A backward jump means a new pass has begun, so the near-end flag is
                        // armed again.
                        if (currentPosition < this.lastPosition) {
                            PhotoVideoPlayerView.this.nearEnd = false;
                        }
                    }
                    this.lastPosition = currentPosition;
                }
            }
        });
        final GestureDetector gestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            public long lastDoubleTapTime;

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Timestamp used to ignore the single-tap confirmation that can follow a double
                // tap.
                this.lastDoubleTapTime = SystemClock.elapsedRealtime();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Taps within twice the double-tap timeout of the last double tap are dropped, so
                // a double tap never also toggles the controls.
                if ((SystemClock.elapsedRealtime() - this.lastDoubleTapTime >= PhotoVideoPlayerView.doubleTapTimeout * 2)
                        && (PhotoVideoPlayerView.this.controlsAutoHide)) {
                    // Shown controls hide at once; hidden ones are shown, then
                    // hidden with a 1 s fade after 3 s.
                    if (PhotoVideoPlayerView.this.controlLayer.getVisibility() == View.VISIBLE) {
                        PhotoVideoPlayerView.this.hideControlsDelayed(0L);
                    } else {
                        PhotoVideoPlayerView.this.showControls();
                        PhotoVideoPlayerView.this.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PhotoVideoPlayerView.this.hideControlsDelayed(1000L);
                            }
                        }, 3000L);
                    }
                }
                return true;
            }
        });
        posterView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the touch still reaches the view's normal handling after the
                // detector sees it.
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
        textureView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public ImageView getPosterView() {
        return posterView;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * Removes every pending main-handler callback, including a scheduled 3 s hide, and then
     * applies visibility value 8 to the control layer over the given duration. It does nothing
     * unless controlsAutoHide is set.
     */
    public final void hideControlsDelayed(long scrollDurationMillis) {
        if (this.controlsAutoHide) {
            this.mainHandler.removeCallbacksAndMessages(null);
            UiUtils.setVisibilityWithDuration(this.controlLayer, 8, scrollDurationMillis);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // When the parent fixes both sizes, they are kept. Otherwise the free side is derived from
        // the ratio: from the fixed height, from the fixed width, or from whichever side makes the
        // box fit. E.g. with ratio 1.5 and a fixed width of 1080, the height becomes (int)(720 +
        // 0.5) = 720.
        if (heightMode != 1073741824 || widthMode != 1073741824) {
            if (heightMode == 1073741824) {
                width = (int) (height * this.ratio + 0.5F);
            } else if (widthMode == 1073741824 || width <= height * this.ratio) {
                height = (int) (width / this.ratio + 0.5F);
            } else {
                width = (int) (height * this.ratio + 0.5F);
            }
        }

        // If the height exceeds maxHeight and the width allowed at that height is smaller, both
        // shrink together so the ratio holds, e.g. maxHeight 600 and ratio 1.5 give 900×600.
        if (this.maxHeight > 0 && this.maxHeight < height) {
            int maxHeightWidth = (int) (this.maxHeight * this.ratio + 0.5F);
            if (maxHeightWidth < width) {
                width = maxHeightWidth;
                height = this.maxHeight;
            }
        }

        // Same clamp for the width, applied after the height clamp, so a width cap can shrink the
        // result further.
        if (this.maxWidth > 0 && this.maxWidth < width) {
            int maxWidthHeight = (int) (this.maxWidth / this.ratio + 0.5F);
            if (maxWidthHeight < height) {
                width = this.maxWidth;
                height = maxWidthHeight;
            }
        }

        // The final size is passed down with the same mode value checked above, so the children
        // lay out at exactly this size.
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(
                width, 1073741824), View.MeasureSpec.makeMeasureSpec(
                height, 1073741824));
    }

    @Override
    public int getVideoWidth() {
        return this.videoPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return this.videoPlayer.getVideoHeight();
    }

    /**
     * Hides the loading bar and clears paused before playing. A player is created only if stop or
     * release dropped the previous one.
     */
    @Override
    public final void setVideoFile(File videoFile) {
        hideLoading();
        this.paused = false;
        this.playFile = videoFile;
        if (this.videoPlayer == null) {
            createPlayer();
        }
        this.videoPlayer.setVideoFile(videoFile);
        this.progressTimer.start();
    }

    @Override
    public final void playUrl(String url, File videoFile) {
        // Plays through the video proxy, whose download reports drive the buffered track and the
        // page's own proxy listener.
        this.paused = false;
        this.playFile = videoFile;
        this.playingUrl = url;
        if (this.videoPlayer == null) {
            createPlayer();
        }
        // Cancels the previous proxy download before a new proxy URL replaces it.
        releaseProxyUrl();
        this.proxyUrl = GifshowApplication.getVideoProxy().getProxyUrl(url);
        GifshowApplication.getVideoProxy().addDownloadListener(new SecondaryProgressListener(this), this.proxyUrl);
        if (this.customProxyListener != null) {
            GifshowApplication.getVideoProxy().addDownloadListener(this.customProxyListener, this.proxyUrl);
        }
        // The player gets the proxy URL, while playingUrl keeps the original for the debug text.
        this.videoPlayer.playUrl(this.proxyUrl, videoFile);
        this.progressTimer.start();
    }

    @Override
    public final boolean isPlaying() {
        return (this.videoPlayer != null) && (this.videoPlayer.isPlaying());
    }

    /**
     * Drops the player so the next play call builds a fresh one, and cancels the proxy download.
     */
    @Override
    public final void stop() {
        if (this.videoPlayer != null) {
            this.videoPlayer.stop();
            this.videoPlayer = null;
        }
        this.progressTimer.pause();
        releaseProxyUrl();
    }

    @Override
    public final void pause() {
        // Recorded even with no player, so createPlayer starts a later player paused.
        this.paused = true;
        if (this.videoPlayer != null) {
            Log.debug("PhotoVideoPlayerView", "mVideoPlayer.pause");
            this.videoPlayer.pause();
        }
        this.progressTimer.pause();
    }

    @Override
    public final void resume() {
        Log.debug("PhotoVideoPlayerView", "resume");
        // Clears the user's pause, so seek drags again pause and resume playback.
        this.userPaused = false;
        if (this.videoPlayer != null) {
            Log.debug("PhotoVideoPlayerView", "mVideoPlayer.resume");
            this.videoPlayer.resume();
        }
        ProgressTimer timer = this.progressTimer;
        // Restarts the ticks only if the timer is flagged stopped; an already running timer does
        // not get a second pending tick.
        if (timer.stopped) {
            timer.stopped = false;
            timer.sendEmptyMessageDelayed(0, timer.interval);
        }
    }

    @Override
    public final void release() {
        // Drops pending control-hiding runnables before the player and proxy are freed; the poster
        // bitmap is recycled last.
        this.mainHandler.removeCallbacksAndMessages(null);
        Log.debug("PhotoVideoPlayerView", "cancel proxy on release");
        if (this.videoPlayer != null) {
            this.videoPlayer.release();
            this.videoPlayer = null;
        }
        releaseProxyUrl();
        if (this.posterBitmap != null) {
            this.posterBitmap.recycle();
            this.posterBitmap = null;
        }
    }

    @Override
    public void setAudioEnabled(boolean enabled) {
        // Stored so that createPlayer applies it to a player made later.
        this.audioEnabled = enabled;
        if (this.videoPlayer != null) {
            this.videoPlayer.setAudioEnabled(this.audioEnabled);
        }
    }

    @Override
    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.playerEventListener = listener;
    }

    @Override
    public long getDuration() {
        return this.videoPlayer != null ? this.videoPlayer.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return this.videoPlayer != null ? this.videoPlayer.getCurrentPosition() : 0;
    }

    @Override
    public final void seekTo(long position, MediaPlayer.OnSeekCompleteListener callback) {
        this.videoPlayer.seekTo(position, callback);
    }

    @Override
    public void setLooping(boolean looping) {
        if (this.videoPlayer != null) {
            this.videoPlayer.setLooping(looping);
        }
        // Stored so that a player made later gets the same looping setting.
        this.looping = looping;
    }

    public int getMaxWidth() {
        return this.maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return this.maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setPosterDrawable(Drawable drawable) {
        // onStarted may have left the poster INVISIBLE.
        if (this.posterView.getVisibility() != View.VISIBLE) {
            this.posterView.setVisibility(View.VISIBLE);
        }
        this.posterView.setImageDrawable(drawable);
    }

    public long getPlayTime() {
        return this.playTime;
    }

    public File getPlayFile() {
        return this.playFile;
    }

    public final void createPlayer() {
        // Carries the view's stored state into the new player in turn: the pause, the audio
        // setting, the event relay and looping.
        this.videoPlayer = new PhotoVideoPlayer(this.textureView);
        if (this.paused) {
            this.videoPlayer.pause();
        }
        this.videoPlayer.setAudioEnabled(this.audioEnabled);
        this.videoPlayer.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public boolean onError(VideoPlayer player, Throwable error, Object... extraArgs) {
                // Closes the current play-time span, marks the error and forwards it; returning
                // false is passed back to the player.
                ErrorLogger.logError("playerror", error, extraArgs);
                PhotoVideoPlayerView.this.accumulatePlayTime();
                PhotoVideoPlayerView.this.playerErrored = true;
                if (PhotoVideoPlayerView.this.playerEventListener != null) {
                    PhotoVideoPlayerView.this.playerEventListener.onError(player, error, extraArgs);
                }
                return false;
            }

            @Override
            public void onStarted(VideoPlayer player) {
                Log.debug("PhotoVideoPlayerView", "onPlayerStarted");
                // Posts a PlaybackMark with its default fields (position -1, url null) on the
                // default EventBus for every start report.
                org.greenrobot.eventbus.EventBus.getDefault().post(new PlaybackMark());
                PhotoVideoPlayerView.this.playButton.setSelected(true);
                if (player.isPlaying()) {
                    Log.debug("PhotoVideoPlayerView", "onPlayerStarted");
                    // The poster goes away only once the player reports that it is
                    // really playing.
                    if (PhotoVideoPlayerView.this.posterView.getVisibility() != View.INVISIBLE) {
                        PhotoVideoPlayerView.this.posterView.setVisibility(View.INVISIBLE);
                    }
                    synchronized (PhotoVideoPlayerView.this.lock) {
                        // Only the first start of a span sets the time; accumulatePlayTime resets
                        // it to -1 when the span ends.
                        if (PhotoVideoPlayerView.this.playStartTime <= 0) {
                            PhotoVideoPlayerView.this.playStartTime = System.currentTimeMillis();
                        }
                    }
                    if (PhotoVideoPlayerView.this.playerEventListener != null) {
                        PhotoVideoPlayerView.this.playerEventListener.onStarted(player);
                    }
                }
            }

            @Override
            public void onStopped() {
                Log.debug("PhotoVideoPlayerView", "onPlayerStopped");
                PhotoVideoPlayerView.this.playButton.setSelected(false);
                // Ends the play-time span before the outer listener hears of the stop.
                PhotoVideoPlayerView.this.accumulatePlayTime();
                if (PhotoVideoPlayerView.this.playerEventListener != null) {
                    PhotoVideoPlayerView.this.playerEventListener.onStopped();
                }
            }

            @Override
            public void onPrepared(VideoPlayer player) {
                if (PhotoVideoPlayerView.this.playerEventListener != null) {
                    PhotoVideoPlayerView.this.playerEventListener.onPrepared(player);
                }
            }

            @Override
            public void onSeekComplete(VideoPlayer player) {
                if (PhotoVideoPlayerView.this.playerEventListener != null) {
                    PhotoVideoPlayerView.this.playerEventListener.onSeekComplete(player);
                }
            }

            @Override
            public void onBufferingStart(VideoPlayer player) {
                if (PhotoVideoPlayerView.this.playerEventListener != null) {
                    PhotoVideoPlayerView.this.playerEventListener.onBufferingStart(player);
                }
            }

            @Override
            public void onBufferingEnd(VideoPlayer player) {
                if (PhotoVideoPlayerView.this.playerEventListener != null) {
                    PhotoVideoPlayerView.this.playerEventListener.onBufferingEnd(player);
                }
            }

            @Override
            public void onNearEnd(VideoPlayer player) {
                if (PhotoVideoPlayerView.this.playerEventListener != null) {
                    PhotoVideoPlayerView.this.playerEventListener.onNearEnd(player);
                }
                // Shares the nearEnd flag with the timer's check, so whichever fires first sets it
                // and the other leaves it alone.
                if ((!PhotoVideoPlayerView.this.nearEnd) && (PhotoVideoPlayerView.this.onPlayProgressListener != null)) {
                    PhotoVideoPlayerView.PlayProgressListener localPlayProgressListener = PhotoVideoPlayerView.this.onPlayProgressListener;
                    PhotoVideoPlayerView.this.nearEnd = true;
                }
            }
        });
        this.videoPlayer.setLooping(this.looping);
    }

    private void releaseProxyUrl() {
        // Cancels the proxy download for the current proxy URL; the field is then cleared even
        // when it was empty.
        if (!StringUtils.isEmpty(this.proxyUrl)) {
            GifshowApplication.getVideoProxy().cancel(this.proxyUrl);
        }
        this.proxyUrl = null;
    }

    /*package*/ final void accumulatePlayTime() {
        synchronized (this.lock) {
            // E.g. a span started at 1000 and ended at 4500 adds 3500 ms; without an open span
            // nothing is added.
            if (this.playStartTime > 0) {
                this.playTime += System.currentTimeMillis() - this.playStartTime;
            }
            this.playStartTime = -1;
        }
    }

    /*package*/ final void showControls() {
        // Cancels pending hides and any running fade before showing the layer, and hides the
        // loading bar.
        this.mainHandler.removeCallbacksAndMessages(null);
        this.controlLayer.clearAnimation();
        this.controlLayer.setVisibility(View.VISIBLE);
        this.progressBar.setVisibility(View.GONE);
    }

    /*package*/ final void hideLoading() {
        DebugHelper.checkDebugFlags();
        this.progressBar.setVisibility(View.GONE);
    }

    public void setCustomProxyListener(ProxyServer listener) {
        // Takes effect on the next playUrl, which registers it with the proxy next to the
        // buffered-track listener.
        this.customProxyListener = listener;
    }

    public static class UrlTag {
        public String url;

        public UrlTag(String url) {
            this.url = url;
        }
    }

    public void setOnPlayProgressListener(PlayProgressListener onPlayProgressListener) {
        this.onPlayProgressListener = onPlayProgressListener;
    }

    public static class PlaybackMark {
        public long position;
        public String url;

        public PlaybackMark() {
            // Defaults used for the mark posted when playback starts.
            this.position = -1;
            this.url = null;
        }

        public PlaybackMark(String url, long position) {
            this.position = position;
            this.url = url;
        }
    }
}
