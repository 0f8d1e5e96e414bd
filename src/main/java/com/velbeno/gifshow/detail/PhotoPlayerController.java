/*
 * Owns one IjkPlayerWrapper for a photo and decides where it plays from: a local file, or a
 * video-proxy URL that caches the stream under an id derived from the photo. A private EventBus
 * links it to its VideoProxyController. prepare posts a NameInfo on that bus, and a
 * PhotoModelHolder arriving on it switches the player to a new URL and host. Instances sit in a
 * static map keyed by URL through register and unregister, and release stops the controller, drops
 * the proxy cache and frees the player.
 */
package com.velbeno.gifshow.detail;

import android.net.Uri;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.bugly.Bugly;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.detail.presenter.PhotoDetailTypes;
import com.velbeno.gifshow.detail.presenter.VideoProxyController;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.experiment.ExperimentManager;
import com.velbeno.gifshow.model.PhotoInfo;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.FileUtil;
import com.velbeno.gifshow.util.PhotoSourceUtil;
import com.velbeno.plugin.media.player.IjkPlayerWrapper;
import com.velbeno.utility.Log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PhotoPlayerController {
    private static final String TAG = PhotoPlayerController.class.getSimpleName();
    /**
     * Controllers keyed by URL; register keeps the first one stored for each key.
     */
    static Map<String, PhotoPlayerController> INSTANCES = new HashMap<>();
    /**
     * Optional hooks set by callers. prepare's wrappers forward to them, and a null info hook
     * counts as not handled.
     */
    public IMediaPlayer.OnInfoListener onInfoListener;
    public IMediaPlayer.OnPreparedListener onPreparedListener;
    public IjkPlayerWrapper player = new IjkPlayerWrapper();
    public final EventBus eventBus = new EventBus();
    public final String photoId;
    public VideoProxyController presenter;
    final Photo photo;
    public String url;
    /**
     * CDN host passed to prepareWithHost; null until a PhotoModelHolder supplies one.
     */
    String extraInfo;
    public boolean cached;
    String localUrl;
    /**
     * What the player opens: an absolute local file path, a proxy URL, or empty for non-video
     * photos without a local file.
     */
    public String localPath;

    PhotoPlayerController(Photo photo) {
        this.photo = photo;
        // photoId keys the proxy cache, so the same photo reuses one cache entry.
        this.photoId = FileUtil.getCacheFileName(photo);
        this.presenter = new VideoProxyController(this.player, photo, this.eventBus);
        this.url = (this.localUrl = PhotoSourceUtil.getPlaySource(photo).url);
        // A local source backed by an existing file is played directly and counted as cached.
        // Preparation starts right away, before the bus is registered.
        if (PhotoSourceUtil.isLocalSource(photo)) {
            File fileLocalUri = new File(Uri.parse(this.localUrl).getPath());
            if (fileLocalUri.isFile()) {
                this.localPath = fileLocalUri.getAbsolutePath();
                this.cached = true;
                prepare();
            }
        }

        this.eventBus.register(this);

        // Runs only when no local file was found. Videos go through the proxy, with cached set if
        // the proxy already holds this id.
        if (TextUtils.isEmpty(this.localPath)) {
            if (photo.type == PhotoType.VIEDO.toInt()) {
                this.localPath = GifshowApplication.getVideoProxy().getProxyUrl(this.url, this.photoId);
                if (GifshowApplication.getVideoProxy().isCached(this.photoId)) {
                    this.cached = true;
                }
            } else {
                this.localPath = "";
            }
        }

        this.presenter.prepareUrls();
    }

    static synchronized void register(String keyUrl, PhotoPlayerController presenter) {
        // A second controller for the same key is reported to Bugly and not stored, so the first
        // stays registered.
        if (INSTANCES.get(keyUrl) == null) {
            INSTANCES.put(keyUrl, presenter);
        } else {
            Bugly.postCatchedException(new IllegalStateException("can not put more Accelerator:" + keyUrl));
        }
    }

    static synchronized PhotoPlayerController unregister(String keyUrl) {
        return INSTANCES.remove(keyUrl);
    }

    /**
     * Order: stop the controller, stop receiving bus events, remove the proxy cache for localPath,
     * then release the player asynchronously.
     */
    final void release() {
        this.presenter.stop();
        this.eventBus.unregister(this);
        this.deleteCache();
        this.player.releaseAsync();
    }

    public void prepare() {
        Log.d(TAG, "prepare call at:" + System.currentTimeMillis());
        try {
            // Only an idle player is prepared. A prepared or preparing one falls through to the
            // IllegalStateException below, which the catch reports through ErrorHandler instead of
            // throwing.
            if (!this.player.isPrepared() && !this.player.isPreparing()) {
                player.setInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        return PhotoPlayerController.this.onInfoListener != null && PhotoPlayerController.this.onInfoListener.onInfo(mp, what, extra);
                    }
                });
                this.player.prepareWithHost(this.localPath, this.extraInfo, new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(IMediaPlayer mp) {
                        Log.d(TAG, "onPrepared call at:" + System.currentTimeMillis());
                        if (PhotoPlayerController.this.onPreparedListener != null) {
                            PhotoPlayerController.this.onPreparedListener.onPrepared(mp);
                        }

                    }
                }, new IMediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(IMediaPlayer mp, int what, int extra) {
                        return false;
                    }
                }, false);
                // The HEVC decoder name comes from an experiment value, with libqy265dec as the
                // default, and is passed to the player as JSON config.
                final String codecName = ExperimentManager.getInstance().getValue(ExperimentManager.ExperimentKey.H265_DECODER_NAME, String.class, "libqy265dec");
                Log.d(TAG, "Setting hevc_codec_name" + codecName);
                JSONObject configJson = new JSONObject();
                try {
                    configJson.put("hevc_codec_name", codecName);
                    this.player.setConfigJson(configJson.toString());
                } catch (JSONException e) {
                    Log.w(TAG, "Ignore JSON exception", e);
                }

                // Tells listeners on this controller's bus which path, URL and cache state were
                // used.
                this.eventBus.post(new PhotoDetailTypes.NameInfo(this.localPath, this.url, this.cached));
                return;
            }

            throw new IllegalStateException("Player just can be called on idle state");
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            ErrorHandler.handleError(GifshowApplication.getInstance(), e);
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PhotoDetailTypes.PhotoModelHolder holder) {
        PhotoInfo info = holder.model;
        // A player that already has a source is released and its cache removed before switching.
        if (!TextUtils.isEmpty(this.player.getDataSource())) {
            this.deleteCache();
            this.player.releaseAsync();
        }

        String host = null;
        if (info.cdnNode != null) {
            host = info.cdnNode.host;
        }

        // The model's URL and optional CDN host replace the current ones, and the new proxy URL
        // reuses photoId.
        this.url = info.url;
        this.extraInfo = host;
        this.localPath = GifshowApplication.getVideoProxy().getProxyUrl(this.url, this.photoId);
        this.prepare();
    }

    private void deleteCache() {
        // Nothing is removed when localPath is empty.
        if (!TextUtils.isEmpty(localPath)) {
            GifshowApplication.getVideoProxy().removeCache(localPath);
        }
    }
}
