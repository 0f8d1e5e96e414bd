/*
 * Plays a looping background track for a photo item while that item's view is attached and
 * visible, and totals how long it actually played. The track URL comes from the first fallback
 * image CDN entry of the photo. bind attaches a photo and view. play either plays a cached copy or
 * streams the URL through a MediaPlayer while a DownloadManager task fills the cache. pause,
 * resume and stop move an int state among none, idle, preparing and prepared, and the MediaPlayer
 * callbacks share state, position, paused and autoPlay with them.
 */
package com.velbeno.gifshow.detail;

import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.velbeno.download.DownloadListener;
import com.velbeno.download.DownloadTask;
import com.velbeno.download.DownloadManager;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.utility.HashUtils;

import java.io.File;

public final class BackgroundMusicPlayer {
    /**
     * State ladder: NONE after stop blocks play, IDLE after bind or a player error allows a new
     * prepare, PREPARING blocks a second prepare, and PREPARED makes play resume instead. play
     * compares with <, so the numeric order matters.
     */
    private static int STATE_NONE = -1;
    private static int STATE_IDLE = 0;
    private static int STATE_PREPARING = 1;
    private static int STATE_PREPARED = 2;
    /**
     * Accumulated playback time in milliseconds, added to by stopTiming and never reset here.
     */
    protected long playedTime;
    protected File currentFile;
    MediaPlayer mediaPlayer;
    private Photo photo;
    private View itemView;
    /**
     * Wall-clock millis when the current timed span began, or -1 when no span is open; guarded by
     * timeLock.
     */
    private long startTime;
    private final Object timeLock;
    /**
     * Millisecond offset that resume seeks to; set by pause, and reset to 0 when prepared without
     * autoplay or when the track completes.
     */
    int position;
    boolean paused;
    private int state;
    /**
     * Whether onPrepared should start playback; play sets it, pause and stop clear it.
     */
    private boolean autoPlay;
    /**
     * Id of the cache download started by play, or -1 when none is tracked.
     */
    private int downloadTaskId;

    public BackgroundMusicPlayer() {
        this.playedTime = 0L;
        this.startTime = -1L;
        this.timeLock = new Object();
        this.position = 0;
        this.paused = false;
        this.state = BackgroundMusicPlayer.STATE_IDLE;
        this.autoPlay = true;
        this.downloadTaskId = -1;
    }

    public final void bind(final Photo photo, final View view) {
        // Switching to a different photo tears down the old player and download first; rebinding
        // the same photo keeps them. Either way state returns to IDLE, which undoes the NONE left
        // by stop so play works again.
        if (!photo.equals(this.photo) && this.photo != null) {
            this.stop();
        }
        this.photo = photo;
        this.itemView = view;
        this.state = BackgroundMusicPlayer.STATE_IDLE;
    }

    public final void play() {
        // After stop (NONE), play does nothing until the next bind.
        if (this.state != BackgroundMusicPlayer.STATE_NONE) {
            if (this.state == BackgroundMusicPlayer.STATE_PREPARED) {
                this.resume();
            }
            else {
                // Reached while IDLE or PREPARING. In PREPARING the inner state check fails, so a
                // repeat call only re-arms autoPlay and the pending onPrepared then starts
                // playback.
                this.autoPlay = true;
                if (this.canPlay()) {
                    final CdnInfo[] imageUrlsFallback = this.photo.getImageUrlsFallback();
                    String url = "";
                    if (imageUrlsFallback != null && imageUrlsFallback.length > 0) {
                        url = imageUrlsFallback[0].url;
                    }
                    if (!TextUtils.isEmpty(url)) {
                        float coverScale = photo.getCoverScale();
                        if (this.canPlay() && this.state < BackgroundMusicPlayer.STATE_PREPARING) {
                            this.state = BackgroundMusicPlayer.STATE_PREPARING;
                            final Music music = new Music();
                            music.type = MusicType.BGM;
                            // The cache identity is the hash of the URL bytes, so the same URL
                            // maps to the same cached file on every call.
                            music.id = HashUtils.hash(url.getBytes());
                            music.url = url;
                            File file = MusicEvents.getMusicFile(music);
                            // A URL that does not start with http and names an existing file is
                            // played from that file when no cached copy exists.
                            if (!file.exists() && !TextUtils.isEmpty((CharSequence)url) && !url.startsWith("http") && new File(url).exists()) {
                                file = new File(url);
                            }
                            final String path = file.getPath();
                            if (file.exists()) {
                                this.playFile(path, coverScale);
                            }
                            else if (url.startsWith("http")) {
                                this.playFile(url, coverScale);
                                // An earlier task is reused: left alone if running, resumed if
                                // paused, otherwise cancelled and replaced by a new one.
                                final DownloadTask task = DownloadManager.getInstance().getTask(this.downloadTaskId);
                                if (task != null) {
                                    if (task.isRunning()) {
                                        return;
                                    }
                                    if (task.isPaused()) {
                                        DownloadManager.getInstance().resume(this.downloadTaskId, null);
                                        return;
                                    }
                                    DownloadManager.getInstance().cancel(this.downloadTaskId);
                                }
                                final DownloadTask.DownloadRequest downloadRequest = new DownloadTask.DownloadRequest(music.url);
                                // The download targets the exact directory and file name that
                                // getMusicFile returned.
                                downloadRequest.setDestinationDir(new File(path).getParent());
                                downloadRequest.setDestinationFileName(new File(path).getName());
                                downloadRequest.setAllowedNetworkTypes(3);
                                this.downloadTaskId = DownloadManager.getInstance().start(downloadRequest, new DownloadListener() {
                                    public void pending(DownloadTask task, int pending, int total) {
                                    }

                                    public void connected(final DownloadTask downloadTask, final String s, final boolean b, final int n, final int n2) {
                                    }

                                    public void progress(DownloadTask downloadTask, int progress, int total) {
                                    }

                                    public void blockComplete(DownloadTask task) {
                                    }

                                    public void completed(DownloadTask task) {
                                    }

                                    public void started(DownloadTask task) {
                                    }

                                    public void paused(DownloadTask downloadTask, int progress, int total) {
                                    }

                                    public void error(DownloadTask downloadTask, Throwable error) {
                                    }

                                    public void warn(DownloadTask task) {
                                    }

                                    public void canceled(DownloadTask task) {
                                    }

                                    public void resumed(DownloadTask task, int progress, int total) {
                                    }

                                    public void lowStorage(DownloadTask task) {
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }
    }

    public final void pause() {
        if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
            // Position is captured before pausing so resume can seek back to it.
            this.position = this.mediaPlayer.getCurrentPosition();
            this.mediaPlayer.pause();
            this.stopTiming();
            this.paused = true;
        }
        // Cleared even when nothing is playing, so a prepare still in flight will not start audio.
        this.autoPlay = false;
    }

    public final void stop() {
        if (this.mediaPlayer != null) {
            // stop throws IllegalStateException in some player states; it is only logged so reset
            // and release still run.
            try {
                this.mediaPlayer.stop();
            }
            catch (IllegalStateException e) {
                ThrowableExtension.printStackTrace(e);
            }
            this.mediaPlayer.reset();
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        // The cache download is cancelled even if half done, and the id is forgotten so the next
        // play starts a fresh task.
        DownloadManager.getInstance().cancel(this.downloadTaskId);
        this.downloadTaskId = -1;
        // NONE makes play a no-op until bind resets the state.
        this.state = BackgroundMusicPlayer.STATE_NONE;
        this.autoPlay = false;
    }

    /**
     * Prepares the player on path or URL s with volume n on both channels, and does nothing if the
     * view cannot play. An existing player is stopped and reset rather than recreated.
     */
    private void playFile(final String s, final float n) {
        if (this.canPlay()) {
            this.state = BackgroundMusicPlayer.STATE_PREPARING;
            this.currentFile = new File(s);
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            }
            else {
                if (this.mediaPlayer.isPlaying()) {
                    this.mediaPlayer.stop();
                }
                this.mediaPlayer.reset();
            }
            try {
                this.mediaPlayer.setDataSource(s);
                this.mediaPlayer.setAudioStreamType(3);
                this.mediaPlayer.setVolume(n, n);
                this.mediaPlayer.prepareAsync();
                this.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    public void onPrepared(final MediaPlayer mediaPlayer) {
                        // If autoplay was cleared or the view hid during preparation, the player
                        // is marked paused at 0. A later play, which sees PREPARED, then resumes
                        // from the start.
                        BackgroundMusicPlayer.this.state = BackgroundMusicPlayer.STATE_PREPARED;
                        if (BackgroundMusicPlayer.this.autoPlay && BackgroundMusicPlayer.this.canPlay()) {
                            mediaPlayer.start();
                            BackgroundMusicPlayer.this.startTiming();
                        }
                        else {
                            BackgroundMusicPlayer.this.position = 0;
                            BackgroundMusicPlayer.this.paused = true;
                        }
                    }
                });
                this.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(final MediaPlayer mediaPlayer) {
                        // Loops the track: rewinding to 0 and marking paused lets resume seek and
                        // restart it.
                        if (BackgroundMusicPlayer.this.canPlay()) {
                            BackgroundMusicPlayer.this.position = 0;
                            BackgroundMusicPlayer.this.paused = true;
                            BackgroundMusicPlayer.this.resume();
                        }
                    }
                });
                this.mediaPlayer.setOnErrorListener((MediaPlayer.OnErrorListener)new MediaPlayer.OnErrorListener() {
                    public boolean onError(MediaPlayer mediaPlayer, final int n, final int n2) {
                        // Dropping back to IDLE lets a later play prepare again, and the open
                        // timing span is closed.
                        BackgroundMusicPlayer.this.state = BackgroundMusicPlayer.STATE_IDLE;
                        BackgroundMusicPlayer.this.stopTiming();
                        return false;
                    }
                });
            }
            catch (Throwable t) {
                // Failures while setting the source or preparing are only logged.
                ThrowableExtension.printStackTrace(t);
            }
        }
    }

    final void startTiming() {
        synchronized (this.timeLock) { 
            // Opening a span twice keeps the first start time, so an extra start does not lose
            // elapsed time.
            if (this.startTime <= 0L) {
                this.startTime = System.currentTimeMillis();
            }
        }
    }
    
    final void stopTiming() {
        synchronized (this.timeLock) {
            // Example: with startTime 10000 and now 13500, 3500 ms is added to playedTime. With no
            // open span (-1), nothing is added.
            if (this.startTime > 0L) {
                this.playedTime += System.currentTimeMillis() - this.startTime;
            }
            this.startTime = -1L;
        }
    }
    
    private void resume() {
        // Acts only when paused, so calling it while already playing is harmless.
        if (this.mediaPlayer != null && this.paused) {
            this.mediaPlayer.seekTo(this.position);
            this.mediaPlayer.start();
            this.startTiming();
            this.paused = false;
        }
    }

    protected final boolean canPlay() {
        // Playback needs a bound photo and a view that has a parent and is VISIBLE. While the view
        // is INVISIBLE or GONE, autoplay and looping do not start.
        return this.photo != null && this.itemView != null && this.itemView.getParent() != null && this.itemView.getVisibility() == View.VISIBLE;
    }
}
