/*
 * Implements VideoPlayer by driving an IjkPlayerWrapper that draws into a TextureView. The
 * constructor installs a SurfaceTextureListener that wraps each new SurfaceTexture in a Surface,
 * hands it to the wrapper and runs any play request that arrived before a surface existed.
 * setVideoFile and playUrl either start an already prepared player, or attach listeners and call
 * prepare, with the prepared callback starting playback unless the wrapper is paused. playUrl
 * switches to the local file when it has data. Buffering, completion, errors and the first
 * rendered frame go to a single OnPlayerEventListener, and stop or release resets the wrapper and
 * drops the surface.
 */
package com.velbeno.plugin.media.player;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.kwai.player.qos.StreamQosInfo;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.log.ErrorLogger;
import com.velbeno.gifshow.media.player.UnknownMediaPlayerException;
import com.velbeno.gifshow.media.player.VideoPlayer;
import com.velbeno.utility.Log;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public final class PhotoVideoPlayer implements VideoPlayer {

  /**
   * Holds one deferred play request; each new call replaces pendingPlay, so only the latest is
   * kept. run does nothing when file is null; with an empty url it plays the file, otherwise it
   * calls playUrl.
   */
  final class PendingPlay implements Runnable {
    File file;
    String url;

    public PendingPlay(String url, File file) {
      this.file = file;
      this.url = url;
    }

    @Override
    public final void run() {
      if (this.file != null) {
        if (TextUtils.isEmpty(url)) {
          PhotoVideoPlayer.this.setVideoFile(this.file);
        } else {
          PhotoVideoPlayer.this.playUrl(url, this.file);
        }
      }
    }
  }

  private boolean audioEnabled = true;
  private boolean looping = true;
  VideoPlayer.OnPlayerEventListener eventListener;
  private File file;
  IjkPlayerWrapper player = new IjkPlayerWrapper();
  SurfaceTexture surfaceTexture;
  Surface surface;
  PendingPlay pendingPlay;
  /**
   * True once onStarted has fired for the current playback; cleared on resume, on surface
   * destruction and on the rendering-start info event, so onStarted can fire again.
   */
  boolean renderingStartReported;
  /**
   * Optional outer listener; each texture callback is forwarded to it after the internal handling.
   */
  TextureView.SurfaceTextureListener surfaceTextureListener;

  public PhotoVideoPlayer(TextureView view) {
    view.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
      @Override
      public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface is made only for a texture different from the stored one, and the old
        // Surface is released first. When the texture already wrapped by the constructor is
        // delivered here, no second Surface is created.
        if (PhotoVideoPlayer.this.surfaceTexture != surfaceTexture) {
          if (PhotoVideoPlayer.this.surface != null) {
            PhotoVideoPlayer.this.surface.release();
            PhotoVideoPlayer.this.surface = null;
          }
          PhotoVideoPlayer.this.surface = new Surface(surfaceTexture);
          PhotoVideoPlayer.this.surfaceTexture = surfaceTexture;

          if (PhotoVideoPlayer.this.player != null) {
            PhotoVideoPlayer.this.player.setSurface(surface);
            Log.e("PhotoVideoKSPlayer", "setSurface");
          }
        }

        // Runs after the surface is set, so setVideoFile or playUrl sees a non-null surface and
        // proceeds instead of deferring again.
        if (pendingPlay != null) {
          pendingPlay.run();
          pendingPlay = null;
        }

        if (PhotoVideoPlayer.this.surfaceTextureListener != null) {
          PhotoVideoPlayer.this.surfaceTextureListener.onSurfaceTextureAvailable(
              surfaceTexture, width, height);
        }
      }

      @Override
      public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (PhotoVideoPlayer.this.surfaceTextureListener != null) {
          PhotoVideoPlayer.this.surfaceTextureListener.onSurfaceTextureSizeChanged(surfaceTexture,
              width, height);
        }
      }

      @Override
      public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true tells the TextureView it may release the SurfaceTexture. The
        // surfaceTexture field is left as it is, and only stop clears it.
        renderingStartReported = false;
        if (surface != null) {
          surface.release();
        }
        surface = null;
        if (player != null) {
          player.setSurface((Surface) null);
        }

        if (surfaceTextureListener != null) {
          surfaceTextureListener.onSurfaceTextureDestroyed(surfaceTexture);
        }

        Log.e("PhotoVideoKSPlayer", "setSurface null");
        return true;
      }

      @Override
      public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        // onStarted fires at most once per playback, on the first frame update while the wrapper
        // is playing with a position above 0.
        if (!renderingStartReported && player != null && player.isPlaying()) {
          if (player.mediaPlayer != null && player.mediaPlayer.getCurrentPosition() > 0L) {
            renderingStartReported = true;
            if (PhotoVideoPlayer.this.eventListener != null) {
              PhotoVideoPlayer.this.eventListener.onStarted(PhotoVideoPlayer.this);
            }
          }
        }

        if (PhotoVideoPlayer.this.surfaceTextureListener != null) {
          PhotoVideoPlayer.this.surfaceTextureListener.onSurfaceTextureUpdated(surfaceTexture);
        }

      }
    });

    // Wraps a texture the view already has, so play calls are not deferred; the wrapper receives
    // this surface only when setVideoFile or playUrl passes it before preparing.
    if (view.getSurfaceTexture() != null) {
      this.surfaceTexture = view.getSurfaceTexture();
      this.surface = new Surface(surfaceTexture);
    }

  }

  /**
   *  主要是通过surface监听，决定要不要播放
   * @return is player isPlaying
   */
  @Override
  public final synchronized boolean isPlaying() {
    return player != null && player.isPlaying();
  }

  @Override
  public final synchronized void setVideoFile(File toPlayFile) {
    Log.debug("PhotoVideoKSPlayer", "call play file");
    this.file = toPlayFile;
    // Order of cases: no surface defers the request; preparing or playing does nothing; prepared
    // starts; otherwise listeners are attached and preparation begins.
    if (surface == null) {
      pendingPlay = new PendingPlay(null, file);
      return;
    }
    if (isPreparing() || isPlaying()) {
      Log.debug("PhotoVideoKSPlayer", "isPreparing or isPlaying");
    } else if (isPrepared()) {
      Log.debug("PhotoVideoKSPlayer", "hasPrepared then start");
      player.start();
    } else {
      try {
        Log.debug("PhotoVideoKSPlayer", "setDataSource");
        player.setLooping(looping);
        player.setSurface(this.surface);
        // Rendering start clears the flag so the next frame update with a position above 0 reports
        // onStarted; buffering events are forwarded. Returns false in every case.
        player.setInfoListener(new IMediaPlayer.OnInfoListener() {
          @Override
          public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch (what) {
              case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                renderingStartReported = false;
                break;
              case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (eventListener != null) {
                  eventListener.onBufferingStart(PhotoVideoPlayer.this);
                }
                break;
              case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (eventListener != null) {
                  eventListener.onBufferingEnd(PhotoVideoPlayer.this);
                }
                break;
              default:
              break;
            }
            return false;
          }
        });
        // Completion is reported to the event listener as onNearEnd.
        player.setCompletionListener(new IMediaPlayer.OnCompletionListener() {
          @Override
          public final void onCompletion(IMediaPlayer iMediaPlayer) {
            if (eventListener != null) {
              eventListener.onNearEnd(PhotoVideoPlayer.this);
            }
          }
        });
        // withConfig false means no KwaiPlayerConfig and the min-frames option. The prepared
        // callback starts playback unless an earlier pause marked the wrapper paused, in which
        // case it sends pause again. The wrapper's own error callback returns true whatever this
        // listener returns.
        player.prepare(file.getAbsolutePath(), new IMediaPlayer.OnPreparedListener() {
          @Override
          public final void onPrepared(IMediaPlayer iMediaPlayer) {
            Log.debug("PhotoVideoKSPlayer", "onPrepared");
            if (!player.isPaused()) {
              Log.debug("PhotoVideoKSPlayer", "start");
              player.start();
            } else {
              Log.debug("PhotoVideoKSPlayer", "pause");
              player.pause();
            }
          }
        }, new IMediaPlayer.OnErrorListener() {
          @Override
          public final boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            Log.debug("PhotoVideoKSPlayer", "onError:" + what + "/" + extra);
            if (eventListener != null) {
              eventListener.onError(PhotoVideoPlayer.this, new UnknownMediaPlayerException(what, extra));
            }
            return false;
          }
        }, false);
        // Runs after prepare, so the decoder JSON reaches the player through the wrapper's setter
        // on the player already built, and is also stored for players built later.
        configureHevcDecoder();
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
        ErrorLogger.log("ksplayeriniterror", e);
      }
    }
  }

  /**
   * The decoder name comes from the experiment value, with "libqy265dec" as the fallback, and is
   * sent as the JSON object {"hevc_codec_name": name}. This replaces any earlier config JSON.
   */
  private void configureHevcDecoder() {
    String decoderName = ExperimentManager.getInstance().getValue(
            ExperimentManager.ExperimentKey.H265_DECODER_NAME, String.class, "libqy265dec");
    Log.debug("PhotoVideoKSPlayer", "Setting hevc_codec_name" + decoderName);
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("hevc_codec_name", decoderName);
      player.setConfigJson(jsonObject.toString());
    } catch (JSONException e) {
      Log.warn("PhotoVideoKSPlayer", "Ignore JSON exception", e);
    }
  }

  @Override
  public final int getVideoWidth() {
    return this.player.videoWidth;
  }

  @Override
  public final int getVideoHeight() {
    return this.player.videoHeight;
  }

  @Override
  public final String getVideoComment() {
    StreamQosInfo qosInfo = this.player.getQosInfo();
    return qosInfo == null ? "" : qosInfo.videoComment;
  }

  @Override
  public final float getVideoAvgFps() {
    return player.getVideoAvgFps();
  }

  @Override
  public final int getBitrate() {
    // The long bitrate is cast to int, which wraps around for values above Integer.MAX_VALUE.
    return (int) player.getBitrate();
  }

  @Override
  public final synchronized void playUrl(String url, File file) {
    Log.debug("PhotoVideoKSPlayer", "call play url");
    this.file = file;
    // When a surface exists, file must be non-null. File.length() is 0 for a missing or empty
    // file, so only a local file with data is played through setVideoFile instead of the url.
    if (surface == null) {
      pendingPlay = new PendingPlay(url, file);
      return;
    }
    if (this.file.length() > 0) {
      setVideoFile(file);
      return;
    }
    // Unlike setVideoFile, a paused wrapper that is still preparing is told to start, which clears
    // paused so the prepared callback starts playback. A playing player counts as prepared and
    // gets start again.
    if (isPreparing()) {
      if (player.isPaused()) {
        player.start();
      }
      Log.debug("PhotoVideoKSPlayer", "isPreparing");
    } else if (isPrepared()) {
      Log.debug("PhotoVideoKSPlayer", "hasPrepared then start");
      player.start();
    } else {
      try {
        Log.debug("PhotoVideoKSPlayer", "setDataSource");
        player.setLooping(looping);
        player.setSurface(surface);
        player.setInfoListener(new IMediaPlayer.OnInfoListener() {
          @Override
          public final boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
            switch(what) {
              case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                renderingStartReported = false;
                break;
              case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (eventListener != null) {
                  eventListener.onBufferingStart(PhotoVideoPlayer.this);
                }
                break;
              case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (eventListener != null) {
                  eventListener.onBufferingEnd(PhotoVideoPlayer.this);
                }
                break;
              default:
                break;
            }
            return false;
          }
        });
        player.prepare(url, new IMediaPlayer.OnPreparedListener() {
          @Override
          public final void onPrepared(IMediaPlayer mediaPlayer) {
            Log.debug("PhotoVideoKSPlayer", "onPrepared");
            if (!player.isPaused()) {
              Log.debug("PhotoVideoKSPlayer", "start");
              player.start();
            } else {
              Log.debug("PhotoVideoKSPlayer", "pause");
              player.pause();
            }
          }
        }, new IMediaPlayer.OnErrorListener() {
          @Override
          public final boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
            Log.debug("PhotoVideoKSPlayer", String.format("onError %d %d", what, extra));
            if (eventListener != null) {
              eventListener.onError(PhotoVideoPlayer.this, new UnknownMediaPlayerException(what, extra));
            }
            return false;
          }
        }, false);
        configureHevcDecoder();

        // Set after prepare here, so it goes straight to the player built by prepare through the
        // wrapper's setter.
        player.setCompletionListener(new IMediaPlayer.OnCompletionListener() {
          @Override
          public final void onCompletion(IMediaPlayer mediaPlayer) {
            if (eventListener != null) {
              eventListener.onNearEnd(PhotoVideoPlayer.this);
            }
            Log.debug("PhotoVideoKSPlayer", "onCompletion");
          }
        });
      } catch (Throwable e) {
        ThrowableExtension.printStackTrace(e);
        ErrorLogger.log("ksplayeriniterror", e);
      }

    }
  }


  @Override
  public final synchronized void pause() {
    Log.debug("PhotoVideoKSPlayer", "call pause");
    if (player != null) {
      try {
        Log.debug("PhotoVideoKSPlayer", "mp pause");
        player.pause();
        if (eventListener != null) {
          eventListener.onStopped();
        }
      } catch (IllegalStateException e) {
        ThrowableExtension.printStackTrace(e);
      }
    }
  }

  @Override
  public final void resume() {
    Log.debug("PhotoVideoKSPlayer", "call resume");
    if (player != null) {
      renderingStartReported = false;
      try {
        Log.debug("PhotoVideoKSPlayer", "mp start");
        player.start();
      } catch (IllegalStateException e) {
        ThrowableExtension.printStackTrace(e);
      }
    }

  }

  @Override
  public final synchronized void setAudioEnabled(boolean enabled) {
    if (this.audioEnabled != enabled && this.player != null) {
      this.audioEnabled = enabled;
      player.setVolume(this.audioEnabled ? 1.0F : 0.0F,
          this.audioEnabled ? 1.0F : 0.0F);
    }

  }

  @Override
  public final void setOnPlayerEventListener(VideoPlayer.OnPlayerEventListener eventListener) {
    this.eventListener = eventListener;
  }

  @Override
  public final synchronized void release() {
    // Same as stop.
    stop();
  }

  @Override
  public final synchronized void stop() {
    try {
      // Releasing the Surface and forgetting the texture makes the next onSurfaceTextureAvailable
      // build a new Surface, even for the same texture. reset releases the player synchronously
      // before onStopped is reported.
      if (this.surface != null) {
        this.surface.release();
        this.surface = null;
      }

      this.surfaceTexture = null;
      this.player.reset();
      Log.debug("PhotoVideoKSPlayer", "mp release");
    } catch (IllegalStateException e) {
      ThrowableExtension.printStackTrace(e);
    }

    if (eventListener != null) {
      eventListener.onStopped();
    }
  }

  // 获取播放器状态
  private synchronized boolean isPreparing() {
    return player.isPreparing();
  }

  private synchronized boolean isPrepared() {
    return player.isPrepared();
  }

  // 获取播放信息
  @Override
  public final long getDuration() {
    return player != null && isPrepared() ? player.getDuration() : 0L;
  }

  @Override
  public final long getCurrentPosition() {
    return player != null && isPrepared() ? player.getCurrentPosition() : 0L;
  }

  // 设置播放功能
  @Override
  public final void seekTo(long position, final MediaPlayer.OnSeekCompleteListener listener) {
    // The one-shot listener removes itself and then calls the caller's listener with a null
    // MediaPlayer. position is cast to int, so values above about 2.1 billion ms (about 24.8 days)
    // wrap around.
    if (this.player != null) {
      this.player.setSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public final void onSeekComplete(IMediaPlayer iMediaPlayer) {
          if (player != null) {
            player.setSeekCompleteListener((IMediaPlayer.OnSeekCompleteListener) null);
            if (listener != null) {
              listener.onSeekComplete((MediaPlayer) null);
            }
          }
        }
      });
      player.seekTo((int)position);
    }
  }

  @Override
  public final void setLooping(boolean looping) {
    // Stored so later prepare calls pass it to the wrapper, and applied at once to the wrapper.
    this.looping = looping;

    try {
      if (player != null) {
        player.setLooping(this.looping);
      }
    } catch (Throwable e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
