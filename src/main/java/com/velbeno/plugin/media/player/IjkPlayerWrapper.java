/*
 * Wraps one IjkMediaPlayer and stores each setting (surface, looping, volume, listeners, config
 * JSON) in a field. A player that already exists gets the setting at once, and a player built
 * later by prepareWithHost gets all stored settings. Preparation is asynchronous: prepareWithHost
 * installs its own prepared and error callbacks, which update the prepared and preparing flags
 * before forwarding to the caller's listeners, and then calls prepareAsync. Getters return zero,
 * false or an empty string until there is a prepared player. releasePlayer takes the player out of
 * the field, stops it and releases it. reset calls it on the calling thread and releaseAsync on a
 * shared pool, and a static releasing flag makes new preparations in every instance wait.
 */
package com.velbeno.plugin.media.player;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.player.KwaiPlayerConfig;
import com.kwai.player.qos.StreamQosInfo;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.debug.DebugHelper;
import com.velbeno.utility.DebugFlags;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * IjkMediaPlayer的包装类
 * 1. 将setter同步到mediaPlayer
 * 2. isPlaying等getter自动判空
 */
public final class IjkPlayerWrapper {

  /**
   * Null until the first prepare and again after releasePlayer; several unsynchronized getters
   * copy it to a local before use.
   */
  public IjkMediaPlayer mediaPlayer;
  IMediaPlayer.OnPreparedListener preparedListener;
  IMediaPlayer.OnErrorListener errorListener;

  /**
   * Shared by all instances; a cached pool lets release work run off the caller's thread without
   * queuing behind other releases.
   */
  private static final ExecutorService releaseExecutor = Executors.newCachedThreadPool();

  /**
   * Filled in by the wrapper's prepared callback; releasePlayer does not reset them, so they keep
   * the last video's size.
   */
  public int videoWidth;
  public int videoHeight;

  /**
   * Both describe the current player; prepareWithHost returns early while either is true, and an
   * error or releasePlayer clears both.
   */
  boolean prepared;
  boolean preparing;
  /**
   * Records the last start or pause request even when nothing is prepared, so code reacting to
   * preparation can read isPaused to choose between starting and pausing.
   */
  private boolean paused;
  /**
   * Static, so a release in one wrapper delays prepares in every wrapper; volatile because
   * releasePlayer may run on a pool thread, under another instance's lock, while prepareWithHost
   * reads it.
   */
  private static volatile boolean releasing;

  /**
   * Cached settings replayed onto a newly built player; the initial values apply when no setter
   * has run.
   */
  private Surface surface;
  private SurfaceTexture surfaceTexture;
  private boolean looping;
  private float volumeLeft = 1.0f;
  private float volumeRight = 1.0f;
  private long bufferTimeMax = 5L;
  private boolean screenOnWhilePlaying = true;
  private String configJson = "";
  private boolean logEnabled;

  public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
  private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
  private IMediaPlayer.OnCompletionListener completionListener;
  private IMediaPlayer.OnInfoListener infoListener;
  private IMediaPlayer.OnQosStatListener qosStatListener;
  private IMediaPlayer.OnLogEventListener logEventListener;

  /**
   * Main-looper handler: the prepare retry and the deferred release run on the main thread, and
   * reset and releaseAsync empty its queue.
   */
  Handler handler = new Handler(Looper.getMainLooper());

  public final void setSurface(Surface surface) {
    this.surface = surface;
    if (mediaPlayer != null) {
      mediaPlayer.setSurface(surface);
    }
  }

  /**
   *  准备IjkMediaPlayer，播放一个视频播放任务的入口函数
   * @param path 视频播放地址
   * @param listener 视频播放准备就绪时监听
   * @param errorListener 视频内嵌读数据或解析过程等发生错误时监听
   */
  public final synchronized void prepare(final String path,
      IMediaPlayer.OnPreparedListener listener,
      IMediaPlayer.OnErrorListener errorListener,
      final boolean withConfig) {
    // Same as prepareWithHost with a null host name, so the data source is set without extra
    // headers.
    prepareWithHost(path, null, listener, errorListener, withConfig);
  }

  /**
   * 准备IjkMediaPlayer的过程
   * @param path 视频播放地址
   * @param hostName host header
   * @param listener 视频准备就绪的监听
   * @param errorListener 播放过程中的 onError listener
   */
  public final synchronized void prepareWithHost(final String path,
      final String hostName,
      IMediaPlayer.OnPreparedListener listener,
      IMediaPlayer.OnErrorListener errorListener,
      final boolean withConfig) {
    // Stored before the releasing check so that the delayed retry and the callbacks installed
    // below forward to the newest listeners.
    this.preparedListener = listener;
    this.errorListener = errorListener;

    // Retry in 100 ms until no release is running. Removing pending callbacks keeps only the
    // newest request. The retry reads the listener fields, so it uses the listeners stored above.
    // It passes the same host name again.
    if (releasing) {
      handler.removeCallbacksAndMessages(null);
      handler.postDelayed(new Runnable() {
        @Override
        public final void run() {
          prepareWithHost(path, hostName, preparedListener, IjkPlayerWrapper.this.errorListener, withConfig);
        }
      }, 100L);
      return;
    }

    // A prepare while another is running or done is ignored; preparing a different path needs
    // reset or a release first.
    if (isPreparing() || isPrepared()) {
      return;
    }

    prepared = false;
    preparing = true;

    // Only a freshly built player gets the stored settings replayed; an existing player already
    // received them through the setters.
    if (mediaPlayer == null) {
      mediaPlayer = new IjkMediaPlayer.Builder(GifshowApplication.getInstance().getApplicationContext()).build();
      if (qosStatListener != null) {
        mediaPlayer.setOnPeriodicalQosStatListener(qosStatListener);
      }
      mediaPlayer.setLooping(looping);
      mediaPlayer.setVolume(volumeLeft, volumeRight);
      mediaPlayer.setBufferTimeMax(bufferTimeMax);
      mediaPlayer.setLogEnabled(logEnabled);
      mediaPlayer.setOnLogEventListener(logEventListener);
      mediaPlayer.setOnInfoListener(infoListener);
      mediaPlayer.setScreenOnWhilePlaying(screenOnWhilePlaying);
      mediaPlayer.setConfigJson(configJson);

      // withConfig attaches a KwaiPlayerConfig from a builder with no options set.
      if (withConfig) {
        final KwaiPlayerConfig.Builder builder = new KwaiPlayerConfig.Builder();

        mediaPlayer.setConfig(new KwaiPlayerConfig(builder));
      }

      if (surface != null) {
        mediaPlayer.setSurface(surface);
      } else if (surfaceTexture != null) {
        mediaPlayer.setSurfaceTexture(surfaceTexture);
      }
    }

    // 调试构建下开启播放器日志 (the build has no separate test flavour)
    if (DebugFlags.DEBUG) {
      mediaPlayer.setLogEnabled(true);
      IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
      mediaPlayer.setOnLogEventListener(new IMediaPlayer.OnLogEventListener() {
        @Override
        public final void onLogEvent(IMediaPlayer mediaPlayer, String message) {
        }
      });
    }

    // Re-set on every prepare because clearListeners detaches these from the player while keeping
    // the stored fields.
    mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
    mediaPlayer.setOnCompletionListener(completionListener);
    mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);

    // The flags and video size are set before the caller's listener runs, so that listener already
    // sees isPrepared true, which start() requires.
    mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
      @Override
      public final void onPrepared(IMediaPlayer mp) {
        preparing = false;
        prepared = true;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        if (preparedListener != null) {
          preparedListener.onPrepared(mp);
        }
      }
    });

    // Clears both flags so a later prepareWithHost is not blocked, and returns true whatever the
    // caller's listener does.
    mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
      @Override
      public final boolean onError(IMediaPlayer mp, int what, int extra) {
        preparing = false;
        prepared = false;

        if (IjkPlayerWrapper.this.errorListener != null) {
          IjkPlayerWrapper.this.errorListener.onError(mp, what, extra);
        }

        return true;
      }
    });

    //设置视频路径
    try {
      // A non-empty host name is sent as a Host header with the request; a null or empty one takes
      // the plain setDataSource path.
      if (!TextUtils.isEmpty(hostName)) {
        //硬编码key,value，盘它
        Map<String, String> params = new HashMap<String, String>();
        params.put("Host", hostName);
        mediaPlayer.setDataSource(path, params);
      } else {
        mediaPlayer.setDataSource(path);
      }
    } catch (IOException e) {
      // A failed data source is reported with what 9999 and extra 0, and prepareAsync is skipped,
      // leaving both flags false.
      preparing = false;
      ThrowableExtension.printStackTrace(e);
      if (errorListener != null) {
        errorListener.onError(mediaPlayer, 9999, 0);
      }
      return;
    }
    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
    // start-on-prepared 0 keeps the player from starting by itself; playback begins only when
    // start() is called, for example from the prepared listener.
    mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

    if (withConfig) {
      mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 150);
    } else {
      mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 200);
    }
    //准备这个异步操作
    mediaPlayer.prepareAsync();
  }

  public final synchronized boolean isPrepared() {
    return prepared;
  }

  public final synchronized boolean isPreparing() {
    return preparing;
  }

  public final synchronized boolean isPaused() {
    return paused;
  }

  /**
   * paused is cleared even without a prepared player, so an early start is remembered for
   * isPaused; the player itself is started only once prepared.
   */
  public final synchronized void start() {
    paused = false;
    if (mediaPlayer != null && isPrepared()) {
      mediaPlayer.start();
    }
  }

  public final synchronized void pause() {
    paused = true;
    if (mediaPlayer != null && isPrepared()) {
      mediaPlayer.pause();
    }
  }

  /**
   * Clears pending handler work and listeners, then releases on the calling thread while holding
   * this lock.
   */
  public final synchronized void reset() {
    handler.removeCallbacksAndMessages(null);
    clearListeners();

    releasePlayer();
  }

  /**
   * Not synchronized. The listeners are cleared and the volume set to 0 on the calling thread, so
   * no callbacks reach the caller and sound stops before the background release. setVolume(0, 0)
   * also stores 0 in volumeLeft and volumeRight, so a player built later by this wrapper starts
   * muted unless setVolume is called again.
   */
  public final void releaseAsync() {
    DebugHelper.checkDebugFlags();

    // 必须先清listener
    handler.removeCallbacksAndMessages(null);
    clearListeners();

    // 静音
    setVolume(0, 0);

    releaseExecutor.submit(new Runnable() {
      @Override
      public final void run() {
        releasePlayer();
      }
    });
  }

  /**
   * The player is moved to a local and the field set to null at once, so callers stop reaching it
   * while stop and release are still running.
   */
  final synchronized void releasePlayer() {
    releasing = true;

    final IjkMediaPlayer player = mediaPlayer;
    mediaPlayer = null;
    if (player != null) {
      // prepare未完成就发起了release，等prepare回调后再延迟释放
      if (isPreparing()) {
        // Replaces the wrapper's prepared callback, so the flags and the caller's listener are not
        // touched. When preparation finishes, the release is posted 200 ms later on the main
        // handler and then run on the release pool.
        player.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
          @Override
          public final void onPrepared(final IMediaPlayer mp) {
            DebugHelper.checkDebugFlags();
            handler.postDelayed(new Runnable() {
              @Override
              public final void run() {
                releaseExecutor.submit(new Runnable() {
                  @Override
                  public final void run() {
                    mp.release();
                  }
                });
              }
            }, 200L);
          }
        });
      }

      DebugHelper.checkDebugFlags();
      // stop and release are tried separately so that a Throwable from stop still lets release
      // run; each failure is only printed.
      try {
        player.stop();
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
        Object[] logArgs = {"error", Log.getStackTraceString(e)};
        DebugHelper.checkDebugFlags();
      }
      DebugHelper.checkDebugFlags();
      DebugHelper.checkDebugFlags();
      try {
        player.release();
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
        Object[] logArgs = {"error", Log.getStackTraceString(e)};
        DebugHelper.checkDebugFlags();
      }
      DebugHelper.checkDebugFlags();
    }

    // player释放完整之后，才能置0
    prepared = false;
    preparing = false;
    releasing = false;
  }

  public final void setLooping(boolean looping) {
    this.looping = looping;
    if (mediaPlayer != null) {
      mediaPlayer.setLooping(looping);
    }
  }

  /**
   * Reads the field once into a local so a concurrent releasePlayer setting it to null cannot
   * affect the check and the call.
   */
  public final boolean isPlaying() {
    final IjkMediaPlayer player = mediaPlayer;
    return player != null && isPrepared() && player.isPlaying();
  }

  /**
   * The volume is also kept for a player built later.
   */
  public final void setVolume(float leftVolume, float rightVolume) {
    this.volumeLeft = leftVolume;
    this.volumeRight = rightVolume;
    if (mediaPlayer != null) {
      mediaPlayer.setVolume(leftVolume, rightVolume);
    }
  }

  /**
   * Relies on prepared implying a non-null player; returns 0 before preparation.
   */
  public final synchronized long getDuration() {
    return isPrepared() ? mediaPlayer.getDuration() : 0L;
  }

  public final synchronized long getCurrentPosition() {
    return isPrepared() ? mediaPlayer.getCurrentPosition() : 0L;
  }

  /**
   * Returns QoS info whenever a player exists, even before it is prepared, unlike the fps and
   * bitrate getters.
   */
  public final StreamQosInfo getQosInfo() {
    final IjkMediaPlayer player = mediaPlayer;
    return player == null ? null : player.getStreamQosInfo();
  }

  public final float getVideoAvgFps() {
    final IjkMediaPlayer player = mediaPlayer;
    return player != null && isPrepared() ? player.getVideoAvgFps() : 0;
  }

  public final long getBitrate() {
    final IjkMediaPlayer player = mediaPlayer;
    return player != null && isPrepared() ? player.getBitrate() : 0;
  }

  /**
   * A seek before preparation is dropped, not queued.
   */
  public final synchronized void seekTo(long milliSeconds) {
    if (isPrepared()) {
      mediaPlayer.seekTo(milliSeconds);
    }
  }

  public final void setSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener seekCompleteListener) {
    this.seekCompleteListener = seekCompleteListener;
    if (mediaPlayer != null) {
      mediaPlayer.setOnSeekCompleteListener(this.seekCompleteListener);
    }
  }

  public final void setCompletionListener(IMediaPlayer.OnCompletionListener completionListener) {
    this.completionListener = completionListener;
    if (mediaPlayer != null) {
      mediaPlayer.setOnCompletionListener(this.completionListener);
    }
  }

  public final void setInfoListener(IMediaPlayer.OnInfoListener infoListener) {
    this.infoListener = infoListener;
    if (mediaPlayer != null) {
      mediaPlayer.setOnInfoListener(infoListener);
    }
  }

  /**
   * Empty string when there is no player.
   */
  public final String getDataSource() {
    return mediaPlayer == null ? "" : mediaPlayer.getDataSource();
  }

  /**
   * The caller's prepared and error listeners are cleared, so the wrapper's callbacks forward
   * nothing. The size, completion and seek listeners are re-set by the next prepareWithHost from
   * their stored fields. The info listener is re-set only on a newly built player or through
   * setInfoListener.
   */
  private void clearListeners() {
    errorListener = null;
    preparedListener = null;

    if (mediaPlayer != null) {
      mediaPlayer.setOnInfoListener(null);
      mediaPlayer.setOnVideoSizeChangedListener(null);
      mediaPlayer.setOnCompletionListener(null);
      mediaPlayer.setOnSeekCompleteListener(null);
    }
  }

  /**
   * The JSON replaces the whole stored config and is passed to a new player when it is built.
   */
  public final void setConfigJson(String config) {
    this.configJson = config;
    if (mediaPlayer != null) {
      mediaPlayer.setConfigJson(this.configJson);
    }
  }
}
