/*
 * Drives one shared IjkPlayerWrapper through a series of PlaySession objects. Only the session in
 * the session field is current, and callbacks compare against it so that work from stale sessions
 * is dropped. A session's prepareTask resolves the play path and marks the data ready.
 * scheduleReady and onReady then move it to preparing, and a PhotoModelHolder arriving on the
 * event bus runs startPlayback and prepare. PlayerPreparedListener marks the session prepared and
 * starts it if pendingPlay is set. State and stage changes made under lock keep the prepare task
 * and scheduleReady from both missing a ready request.
 */
package com.velbeno.gifshow.detail;

import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.detail.fragment.ListPhotosFragment;
import com.velbeno.gifshow.detail.presenter.PhotoDetailTypes;
import com.velbeno.gifshow.detail.presenter.VideoProxyController;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.model.PhotoInfo;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.OfflineCacheQueue;
import com.velbeno.gifshow.util.PhotoSourceUtil;
import com.velbeno.plugin.media.player.IjkPlayerWrapper;
import com.velbeno.plugin.media.player.PhotoVideoPlayerView;
import com.velbeno.utility.Log;
import com.velbeno.video.proxy.ProxyServer;
import com.velbeno.video.proxy.ProxyTask;
import com.velbeno.video.proxy.tools.DownloadListener2;

import java.io.File;
import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PhotoPlayerManager {
  private static final String TAG = PhotoPlayerManager.class.getSimpleName();

  /**
   * Guards reads and writes of a session's state and stage across prepareTask, scheduleReady,
   * onReady, resume and pause.
   */
  private final Object lock = new Object();
  public ProxyServer proxyServer;
  public EventBus eventBus;
  public IMediaPlayer.OnErrorListener errorListener;
  public IMediaPlayer.OnPreparedListener preparedListener;
  public IMediaPlayer.OnInfoListener infoListener;
  public IjkPlayerWrapper player = new IjkPlayerWrapper();
  public PlaySession session = new PlaySession();
  /**
   * Gates resume, pause and precache. releaseTask resets the player only while this is false.
   */
  public boolean active = false;
  /**
   * Set when playback is requested before the player is prepared. PlayerPreparedListener then
   * calls start once preparation finishes.
   */
  public boolean pendingPlay;
  public PlayerCallback callback;
  /** kept only while the current session is preparing. */
  Surface surface;

  /**
   * Passes the H.265 decoder name to the player as JSON config, taken from the experiment with a
   * fallback name. A failure here is reported and swallowed, so construction never throws.
   */
  public PhotoPlayerManager() {
    try {
      String codecName = ExperimentManager.getInstance()
          .getValue(ExperimentManager.ExperimentKey.H265_DECODER_NAME, String.class, "libqy265dec");
      Log.info(TAG, "Setting hevc_codec_name" + codecName);
      JSONObject jso = new JSONObject();
      try {
        jso.put("hevc_codec_name", codecName);
        player.setConfigJson(jso.toString());
      } catch (JSONException e) {
        Log.warn(TAG, "Ignore JSON exception", e);
      }
    } catch (Exception e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      ErrorHandler.handleError(GifshowApplication.getInstance(), e);
    }
  }

  /**
   * Attention: the surface is kept only while the current session is preparing.
   *
   * @param surface surface
   */
  public final void setSurface(Surface surface) {
    // The player always receives the surface. The reference is kept only during STATE_PREPARING,
    // so that the prepared or error callback can apply it again and then drop it.
    this.surface = surface;
    player.setSurface(surface);
    if (session.state != PlaySession.STATE_PREPARING) {
      this.surface = null;
    }
  }

  /**
   * Callbacks built here capture this session and act only while it is still current. Any failure,
   * including the idle-state check below, is reported rather than thrown.
   */
  private void prepare(final PlaySession session) {
    if (session != this.session) {
      return;
    }
    Log.info(TAG, "prepare call at:" + System.currentTimeMillis());
    try {
      // prepare should be call at idle state
      if (player.isPrepared() || player.isPreparing()) {
        throw new IllegalStateException("Player just can be called on idle state");
      }
      player.setInfoListener(new IMediaPlayer.OnInfoListener() {
        // Returning false for a stale session or with no listener leaves the info event unhandled.
        @Override
        public final boolean onInfo(IMediaPlayer mp, int what, int extra) {
          return session == PhotoPlayerManager.this.session
              && infoListener != null && infoListener.onInfo(mp, what, extra);
        }
      });
      player.prepareWithHost(session.playPath, session.remoteUrl, new PlayerPreparedListener(this, session),
          ((mp, what, extra) -> {
            try {
              if (session == PhotoPlayerManager.this.session) {
                // An error drops a preparing or prepared session back to STATE_DATA_READY (1).
                // onReady only accepts states below STATE_PREPARING (2), so a later scheduleReady
                // can run the prepare path again.
                if (PhotoPlayerManager.this.session.state > PlaySession.STATE_NONE) {
                  PhotoPlayerManager.this.session.state = PlaySession.STATE_DATA_READY;
                }
                if (surface != null) {
                  player.setSurface(surface);
                  surface = null;
                }
                if (errorListener != null) {
                  errorListener.onError(mp, what, extra);
                }
              }
            } catch (Exception ignored) {
            }
            // Returning false leaves the error unhandled by this listener.
            return false;
          }), false);
      // Posted after prepareWithHost, with the chosen path, URL and cached flag of this session.
      eventBus.post(new PhotoDetailTypes.NameInfo(session.playPath, session.playUrl, session.cached));
    } catch (Throwable e) {
      com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
      ErrorHandler.handleError(GifshowApplication.getInstance(), e);
    }
  }

  /**
   * Ignores sessions that are stale or released. Off the session's handler looper, the call is
   * reposted onto that handler instead of running here.
   */
  public final void startPlayback(final PlaySession session, final PhotoDetailTypes.PhotoModelHolder holder) {
    if (session != this.session || session.released) {
      return;
    }
    boolean asyncMode = Looper.myLooper() != session.handler.getLooper();
    if (asyncMode) {
      // Replacing the pending runnable cancels the earlier one, so only the latest request runs.
      // The runnable clears the field only if it is still the one stored, so it never clears a
      // newer request.
      synchronized (this) {
        if (session.pendingPrepare != null) {
          session.handler.removeCallbacks(session.pendingPrepare);
        }
        session.pendingPrepare = new Runnable() {
          @Override
          public final void run() {
            synchronized (PhotoPlayerManager.this) {
              if (session.pendingPrepare == this) {
                session.pendingPrepare = null;
              }
            }
            startPlayback(session, holder);
          }
        };
        session.handler.post(session.pendingPrepare);
      }
      return;
    }
    PhotoInfo photoInfo = holder.model;
    // A player that already has a data source is reset, and the previous proxy cache is dropped,
    // before the new URLs are set.
    if (!TextUtils.isEmpty(player.getDataSource())) {
      removeCache(session);
      player.reset();
    }
    // The CDN host is used as the remote host only when a CDN node is present; otherwise remoteUrl
    // is null.
    String remote = photoInfo.cdnNode == null ? null : photoInfo.cdnNode.host;
    session.playUrl = photoInfo.url;
    session.remoteUrl = remote;
    session.playPath = GifshowApplication.getVideoProxy().getProxyUrl(session.playUrl, session.cacheKey);
    precache(session.photo, session);
    prepare(session);
  }

  /**
   * 为视频视频作预处理.
   */
  private void precache(final Photo photo, final PlaySession session) {
    // No precache happens for a released session, for data already local or proxy-cached, without
    // a photo, or while the manager is inactive.
    if (session.released || session.cached ||
        GifshowApplication.getVideoProxy().isCached(session.cacheKey) ||
        photo == null || !active) {
      return;
    }
    GifshowApplication.getVideoProxy().startPrecache(
        new ProxyCallbackAdapter(this, session.playPath, session.photo), session.playPath);
  }

  /**
   * Remove specified proxy cache.
   *
   * @param session video play info
   */
  private static void removeCache(PlaySession session) {
    // Skipped for an empty play path, such as the one non-video photos get from prepareTask.
    if (!TextUtils.isEmpty(session.playPath)) {
      GifshowApplication.getVideoProxy().removeCache(session.playPath);
    }
  }

  /**
   * Marks pendingPlay before branching. If the session is not yet prepared, for example
   * STATE_DATA_READY (1) < STATE_PREPARED (3), it requests the ready stage; otherwise it starts at
   * once.
   */
  public final void resume() {
    if (!active) {
      return;
    }
    boolean needPause;
    PlaySession session = this.session;
    synchronized (lock) {
      needPause = session.state < PlaySession.STATE_PREPARED;
    }
    pendingPlay = true;
    if (needPause) {
      session.stage = PlaySession.STAGE_READY;
      scheduleReady();
    } else {
      start(session);
    }
  }

  final void start(PlaySession session) {
    if (session.released) {
      return;
    }
    // When not prepared, only pendingPlay is set, so PlayerPreparedListener starts playback later.
    if (player.isPrepared()) {
      player.start();
      player.setVolume(1F, 1F);
      eventBus.post(new PhotoDetailTypes.Token());
      // Reads the URL from the current session, not the argument, together with the player's
      // position at start.
      EventBus.getDefault().post(new PhotoVideoPlayerView.PlaybackMark(
          this.session == null ? null : this.session.playUrl, player.getCurrentPosition()));
      pendingPlay = false;
    } else {
      pendingPlay = true;
    }
  }

  public final void pause() {
    if (!active) {
      return;
    }
    boolean prepared;
    PlaySession session = this.session;
    synchronized (lock) {
      // Only a prepared player is paused. In every case the target stage becomes paused and queued
      // ready or prepare work is cancelled, so a later prepare does not autoplay.
      prepared = session.state >= PlaySession.STATE_PREPARED;
    }
    if (prepared) {
      suspend();
    }
    session.stage = PlaySession.STAGE_PAUSED;
    session.handler.removeCallbacks(session.readyTask);
    if (session.pendingPrepare != null) {
      session.handler.removeCallbacks(session.pendingPrepare);
    }
    pendingPlay = false;
  }

  private void suspend() {
    // Muting along with the pause, and posting Marker and UrlTag, happens only when prepared.
    // pendingPlay is cleared in every case.
    if (player.isPrepared()) {
      player.pause();
      player.setVolume(0F, 0F);
      eventBus.post(new PhotoDetailTypes.Marker());
      EventBus.getDefault().post(new PhotoVideoPlayerView.UrlTag(session == null ? null : session.playUrl));
    }
    pendingPlay = false;
  }

  public final void scheduleReady() {
    PlaySession session = this.session;
    // Returns without changes when there is no photo, when the state is already STATE_PREPARING or
    // later, or when the state is STATE_RELEASED.
    if (session.photo == null) {
      return;
    }
    boolean dataReady;
    synchronized (lock) {
      if (session.state >= PlaySession.STATE_PREPARING) {
        return;
      } else if (session.state < PlaySession.STATE_NONE) {
        return;
      }
      // Set under the lock prepareTask marks DATA_READY under: either it sees the stage or this sees its state.
      session.stage = PlaySession.STAGE_READY;
      dataReady = session.state > PlaySession.STATE_NONE;
    }
    // With state still STATE_NONE, nothing is posted. prepareTask sees the READY stage when it
    // sets STATE_DATA_READY and calls onReady itself. Removing before posting keeps at most one
    // readyTask queued.
    if (dataReady) {
      session.handler.removeCallbacks(session.readyTask);
      session.handler.post(session.readyTask);
    }
  }

  /**
   * Runs only for a session that is not released, whose stage is READY and that is not yet
   * preparing. The move to STATE_PREPARING under lock means a second call returns early.
   */
  private void onReady(PlaySession session) {
    synchronized (lock) {
      if (session.state < PlaySession.STATE_NONE) {
        return;
      } else if (session.stage < PlaySession.STAGE_READY) {
        return;
      } else if (session.state >= PlaySession.STATE_PREPARING) {
        return;
      }
      session.state = PlaySession.STATE_PREPARING;
    }
    // Only a local file (cached but not prefetched) is prepared directly here. The presenter is
    // asked to prepare URLs in every case that gets this far.
    if (session.cached && !session.prefetched) {
      prepare(session);
    }
    session.presenter.prepareUrls();
  }

  public final String getCurrentUrl() {
    PlaySession session = this.session;
    return session == null ? null : session.playUrl;
  }

  /**
   * Callback interface to notify the current player status.
   */
  public interface PlayerCallback {
    void onReady();
  }

  /**
   * Inner class: its tasks use the manager's player, eventBus, lock and callback.
   */
  public class PlaySession {
    /**
     * Numeric order matters: code compares with < and >=, so states run RELEASED(-1) < NONE(0) <
     * DATA_READY(1) < PREPARING(2) < PREPARED(3).
     */
    private static final int STATE_RELEASED = -1;
    private static final int STATE_NONE = 0;
    private static final int STATE_DATA_READY = 1;
    private static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    private static final int STAGE_PAUSED = -1;
    private static final int STAGE_READY = 3;
    /** which model is playing */
    public Photo photo;
    public ListPhotosFragment.ThreadQueueHandler handler;
    /** the target state of currently player */
    public int stage = STAGE_PAUSED;
    /** the current loading and prepare state of this session */
    volatile int state = STATE_RELEASED;
    /** controller */
    public VideoProxyController presenter;
    /**
     * True when the proxy already held this video at setup. It keeps onReady from calling prepare
     * directly.
     */
    boolean prefetched;
    /**
     * Set for a local file that exists or a proxy-cached video. When set, precache is skipped.
     */
    public boolean cached;
    String originalUrl;
    String cacheKey;
    String playPath;
    String playUrl;
    String remoteUrl;
    /**
     * The latest reposted startPlayback call, guarded by the manager's monitor.
     */
    private Runnable pendingPrepare;
    /**
     * Run on the session handler to set the session up. It registers for bus events, resets the
     * player and resolves the play path. After publishing STATE_DATA_READY it calls onReady only
     * if a ready stage was already requested.
     */
    public Runnable prepareTask = new Runnable() {
      @Override
      public final void run() {
        synchronized (lock) {
          PlaySession.this.state = STATE_NONE;
        }
        eventBus.register(PlaySession.this);
        PlaySession.this.presenter = new VideoProxyController(player, PlaySession.this.photo, eventBus);
        PlaySession.this.presenter.toastOnError = true;

        eventBus.post(new PhotoDetailTypes.Flag());

        player.setLooping(true);
        // Muting and pausing the previous content before the reset keeps it from playing on.
        suspend();

        player.reset();
        Photo photo = PlaySession.this.photo;
        PlaySession.this.cacheKey = FileUtil.getCacheKey(photo);
        // decide the play url and from where to play it
        PlaySession.this.originalUrl = PhotoSourceUtil.getPlaySource(photo).url;
        PlaySession.this.playUrl = PlaySession.this.originalUrl;
        // A local file is played directly only if the path resolves to an existing regular file.
        // Otherwise the proxy branch below runs.
        if (PhotoSourceUtil.isLocalFile(photo)) {
          File file = new File(Uri.parse(PlaySession.this.originalUrl).getPath());
          if (file.isFile()) {
            PlaySession.this.playPath = file.getAbsolutePath();
            PlaySession.this.cached = true;
          }
        }
        if (TextUtils.isEmpty(PlaySession.this.playPath)) {
          // Videos play through a proxy URL keyed by cacheKey. Any other photo type gets an empty
          // path, so prepare and cache removal have no proxy source.
          if (photo.type == PhotoType.VIEDO.toInt()) {
            PlaySession.this.playPath = GifshowApplication.getVideoProxy()
                .getProxyUrl(PlaySession.this.playUrl, PlaySession.this.cacheKey);
            if (GifshowApplication.getVideoProxy().isCached(PlaySession.this.cacheKey)) {
              PlaySession.this.cached = true;
              PlaySession.this.prefetched = true;
            }
          } else {
            PlaySession.this.playPath = "";
          }
        }
        precache(PlaySession.this.photo, PlaySession.this);

        boolean ready;
        // Reading the stage under the same lock that scheduleReady uses means a ready request is
        // handled either here or by scheduleReady posting readyTask.
        synchronized (lock) {
          PlaySession.this.state = STATE_DATA_READY;
          ready = PlaySession.this.stage >= STAGE_READY;
        }
        // now the data is ready
        if (ready) {
          onReady(PlaySession.this);
        }
        if (callback != null) {
          callback.onReady();
        }
      }
    };
    Runnable readyTask = new Runnable() {
      @Override
      public final void run() {
        onReady(PlaySession.this);
      }
    };

    /**
     * Posted on an active handler so teardown runs on that thread. The player is reset only if the
     * manager is no longer active.
     */
    private Runnable releaseTask = new Runnable() {
      @Override
      public final void run() {
        eventBus.unregister(PlaySession.this);
        if (PlaySession.this.presenter != null) {
          PlaySession.this.presenter.stop();
        }
        removeCache(PlaySession.this);
        if (!active) {
          player.reset();
        }
      }
    };
    public boolean released;

    /**
     * Delivered on the main thread. startPlayback then reposts to the session handler if that runs
     * on another looper.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.PhotoModelHolder holder) {
      startPlayback(this, holder);
    }

    /**
     * @param unsubscribe whether to unsubscribe and release the player immediately when the host is not attached.
     */
    public final void release(boolean unsubscribe) {
      // A session without a photo was never set up, so there is nothing to release.
      if (photo == null) {
        return;
      }
      released = true;
      // remove any pending prepare
      if (pendingPrepare != null) {
        handler.removeCallbacks(pendingPrepare);
      }
      // Playback is paused and muted before either teardown path.
      suspend();
      // Without an active handler, teardown happens inline and only when unsubscribe is true. The
      // player is then released asynchronously rather than reset.
      if (handler == null || !handler.active) {
        if (unsubscribe) {
          eventBus.unregister(this);
          if (presenter != null) {
            presenter.stop();
          }
          player.releaseAsync();
        }
      } else {
        // Queued setup and ready work is cancelled so it cannot run after the release.
        handler.removeCallbacks(prepareTask);
        handler.removeCallbacks(readyTask);
        handler.post(releaseTask);
        // Recording the task in the handler's pendingTasks happens once, even if release is called
        // again.
        if (!handler.pendingTasks.contains(releaseTask)) {
          handler.pendingTasks.add(releaseTask);
        }
      }
      removeCache(this);
      // RELEASED and PAUSED make scheduleReady and onReady return early for this session from now
      // on.
      state = STATE_RELEASED;
      stage = STAGE_PAUSED;
      pendingPlay = false;
    }
  }

  /**
   * Forwards proxy download events to the manager while its current photo is still the one
   * downloading. Otherwise it removes the cached data for this path.
   */
  private static final class ProxyCallbackAdapter extends DownloadListener2 {
    /**
     * Weak, so a running download does not keep the manager reachable.
     */
    WeakReference<PhotoPlayerManager> ownerRef;
    String sourceUrl;
    Photo photo;

    ProxyCallbackAdapter(PhotoPlayerManager owner, String playPath, Photo photo) {
      ownerRef = new WeakReference<>(owner);
      sourceUrl = playPath;
      this.photo = photo;
    }

    @Override
    public final void onSourceReady(ProxyTask task) {
      // Queued for offline saving whether or not the owner is still current.
      OfflineCacheQueue.enqueueOfflineSave(photo);
      PhotoPlayerManager m = ownerRef.get();
      if (m == null || m.session.photo != photo) {
        GifshowApplication.getVideoProxy().removeCache(sourceUrl);
      } else {
        m.proxyServer.onSourceReady(task);
      }
    }

    @Override
    public final void onProgress(long currentSpeed, long progress, ProxyTask task) {
      PhotoPlayerManager m = ownerRef.get();
      if (m == null || m.session.photo != photo) {
        GifshowApplication.getVideoProxy().removeCache(sourceUrl);
      } else {
        m.proxyServer.onProgress(currentSpeed, progress, task);
      }
    }

    @Override
    public final void onError(Throwable th, ProxyTask task) {
      // Errors are never forwarded to the proxy server; they only lead to cleanup.
      PhotoPlayerManager m = ownerRef.get();
      // if PhotoPlayerManager is dead, remove the proxy cache
      if (m == null || m.session.photo != photo) {
        GifshowApplication.getVideoProxy().removeCache(sourceUrl);
      }
    }
  }
}
