/*
 * Base for a photo detail page that tracks whether it is the page being shown, reports its scroll
 * offset, and plays looping background audio for the photo. playBgm picks an audio source from the
 * photo's first fallback URL. It prefers a cached or local file, and otherwise streams the URL
 * while downloading it to the cache path. playAudio drives one reused MediaPlayer, and onPause,
 * onResume and onDestroy pause, restart and release it through the shared playPosition and
 * pausedByLifecycle. markPlayStart and markPlayEnd add the time actually played to playedDuration.
 */
package com.velbeno.gifshow.recycler.fragment;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.TextureView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.velbeno.download.DownloadTask;
import com.velbeno.download.DownloadManager;
import com.velbeno.gifshow.activity.GifshowActivity;
import com.velbeno.gifshow.activity.ProfileActivity;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.comment.presenter.DetailParams;
import com.velbeno.gifshow.detail.fragment.PhotoDetailFragment;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.image.ImageCallerContext;
import com.velbeno.gifshow.image.tools.ImageRequestFactory;
import com.velbeno.gifshow.image.tools.ImageSource;
import com.velbeno.gifshow.log.PhotoDetailLogger;
import com.velbeno.gifshow.model.Music;
import com.velbeno.gifshow.model.MusicType;
import com.velbeno.gifshow.music.util.MusicEvents;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.gifshow.widget.SwipeLayout;
import com.velbeno.utility.HashUtils;
import com.velbeno.widget.RecyclerViewCompatScrollView;
import com.velbeno.widget.VerticalRecyclerViewCompatScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseDetailFragment extends BaseRecyclerFragment {

  public DetailHolder detailHolder;
  /**
   * Created with the fragment and never replaced, so getLogger returns the same instance each
   * time.
   */
  public final PhotoDetailLogger logger = new PhotoDetailLogger();
  public DetailParams detailParams;
  public PhotoDetailFragment detailFragment;
  public PhotoDetailActivity.DetailArgs detailArgs;
  public Photo photo;
  public String audioUrl;
  public RecyclerViewCompatScrollView scrollView;
  /**
   * Set by playAudio to whatever path it was given, which may be a remote URL rather than a local
   * file.
   */
  protected File audioFile;
  /**
   * Milliseconds of playback summed over each start/end span; only markPlayEnd adds to it and
   * nothing in this class resets it.
   */
  protected long playedDuration = 0L;

  /**
   * start time by milliseconds; -1 means that the player is NOT playing
   */
  private long playStartTime = -1L;
  private final Object playLock = new Object();

  public float swipeStartX;
  public float swipeStartY;
  /**
   * Added to every value getScrollOffset returns, including when scrollView is null.
   */
  public int scrollOffsetBase;
  public int scrollDistance;
  /**
   * The page's comment input view, where the page has one.
   */
  public android.view.View commentView;
  /**
   * Between onFragmentVisible and onFragmentInvisible: this photo is the page the pager shows.
   */
  private boolean pageVisible;

  @Override
  public void onFragmentVisible() {
    super.onFragmentVisible();
    pageVisible = true;
  }

  @Override
  public void onFragmentInvisible() {
    super.onFragmentInvisible();
    pageVisible = false;
  }

  public boolean isPageVisible() {
    return pageVisible;
  }

  /**
   * The page is the one shown and its fragment is resumed.
   */
  public boolean isPageActive() {
    return pageVisible && isResumed();
  }

  public PhotoDetailLogger getLogger() {
    return logger;
  }

  @Override
  public final boolean shouldSelectOnResume() {
    return true;
  }

  public RecyclerViewCompatScrollView getScrollView() {
    return scrollView;
  }

  public int getScrollOffset() {
    // A VerticalRecyclerViewCompatScrollView reports the distance it has consumed instead of
    // getScrollY. Example: base 100 and scrollY 250 give 350; with no scrollView the result is
    // just 100.
    if (scrollView instanceof VerticalRecyclerViewCompatScrollView) {
      return ((VerticalRecyclerViewCompatScrollView) scrollView).getConsumedScrollDistanceY() + scrollOffsetBase;
    }
    return scrollView != null ? scrollView.getScrollY() + scrollOffsetBase : scrollOffsetBase;
  }

  /**
   * Also called from the completion listener, so each finished track runs this resolution again
   * and uses the cache file once the download has written it.
   */
  public final void playBgm() {
    if (this.photo == null) {
      return;
    }
    // Only the first entry is used as the audio source; a null or empty array leaves the URL empty
    // and the method returns below.
    CdnInfo[] nameCdn = this.photo.getImageUrlsFallback();
    String coverUrl = "";
    if (nameCdn != null && nameCdn.length > 0) {
      coverUrl = nameCdn[0].url;
    }

    if (TextUtils.isEmpty(coverUrl)) {
      return;
    }
    // Used as the player volume for both channels in playAudio.
    float coverScale = this.photo.getCoverScale();

    Music music = new Music();
    music.type = MusicType.BGM;
    music.hash = HashUtils.hash(coverUrl.getBytes());
    music.url = coverUrl;
    File cacheFile = MusicEvents.getMusicFile(music);
    // A non-http URL with no cache entry is tried as a local path; if that file is missing too,
    // neither branch below runs and nothing plays.
    if (!cacheFile.exists() && !TextUtils.isEmpty(coverUrl) && !coverUrl.startsWith("http")) {
      final File file = new File(coverUrl);
      if (file.exists()) {
        cacheFile = file;
      }
    }
    final String destinationFile = cacheFile.getPath();
    if (cacheFile.exists()) {
      playAudio(destinationFile, coverScale);
    } else if (coverUrl.startsWith("http")) {
      // Streams straight from the URL now, while the download below fills the cache path for later
      // calls.
      playAudio(coverUrl, coverScale);

      DownloadTask.DownloadRequest builder = new DownloadTask.DownloadRequest(music.url);
      builder.setDestinationDir(new File(destinationFile).getParent());
      builder.setDestinationFileName(new File(destinationFile).getName());
      // allowed network type flags
      builder.setAllowedNetworkTypes(3);
      // The listener ignores every callback, so nothing here waits on or reacts to the download's
      // outcome.
      DownloadManager.getInstance().start(builder, new EmptyDownloadListener(this));
    }
  }

  /**
   * Reuses one MediaPlayer: a new one is made only when none exists; otherwise it is stopped if
   * playing and reset to idle so setDataSource can be called again. Preparation is asynchronous
   * and playback begins in onPrepared.
   */
  private void playAudio(final String audioPath, float coverScale) {
    if (this.photo == null) {
      return;
    }
    this.audioFile = new File(audioPath);
    if (mediaPlayer == null) {
      mediaPlayer = new MediaPlayer();
    } else {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.reset();
    }

    try {
      mediaPlayer.setDataSource(audioPath);
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setVolume(coverScale, coverScale);
      mediaPlayer.prepareAsync();
      mediaPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
        @Override
        public final void onPrepared(android.media.MediaPlayer player) {
          // Playback starts only if getActivity() is non-null when preparation finishes.
          if (getActivity() != null) {
            // If the page was paused in the meantime, the start is deferred: position 0 and
            // pausedByLifecycle make onResume play the track from the beginning.
            if (!isResumed()) {
              playPosition = 0;
              pausedByLifecycle = true;
              return;
            }
            player.start();
            markPlayStart();
          }
        }
      });
      mediaPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
        @Override
        public final void onCompletion(MediaPlayer player) {
          if (getActivity() != null) {
            // markPlayEnd is not called on completion, so the next onPrepared finds playStartTime
            // still set and the timed span carries on across loops.
            playBgm();
          }
        }
      });
      mediaPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
        @Override
        public final boolean onError(MediaPlayer player, int what, int extra) {
          // Returning true keeps MediaPlayer from also calling the completion listener, so an error
          // only ends the timer.
          markPlayEnd();
          return true;
        }
      });
    } catch (Throwable e) {
      // A failure while configuring leaves the player as it is and is only printed.
      e.printStackTrace();
    }
  }

  /**
   * A start time is recorded only when none is set (-1), so repeated starts keep the first
   * timestamp.
   */
  final void markPlayStart() {
    synchronized (playLock) {
      if (playStartTime <= 0) {
        playStartTime = System.currentTimeMillis();
      }
    }
  }

  /**
   * Closes the open span if there is one, then always clears the start time. Example: a start at
   * 1000 ms and an end at 4500 ms add 3500 to playedDuration; a second call adds nothing.
   */
  final void markPlayEnd() {
    synchronized (playLock) {
      if (playStartTime > 0) {
        playedDuration += System.currentTimeMillis() - playStartTime;
      }
      playStartTime = -1;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  MediaPlayer mediaPlayer;
  /**
   * Position in milliseconds saved by onPause for onResume's seekTo; set to 0 by a deferred start
   * in onPrepared.
   */
  int playPosition = 0;
  /**
   * True only while a pause from onPause, or a deferred start from onPrepared, is waiting for
   * onResume to restart the player.
   */
  boolean pausedByLifecycle = false;

  @Override
  public void onPause() {
    // Only a player that is actually playing is paused and flagged. onResume therefore resumes exactly
    // what this paused, never an idle or preparing player.
    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
      playPosition = mediaPlayer.getCurrentPosition();
      mediaPlayer.pause();
      markPlayEnd();
      pausedByLifecycle = true;
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // A detail page selects on resume (shouldSelectOnResume), as RecyclerFragment makes its pages visible.
    onFragmentVisible();
    // seekTo then start resumes at the saved spot and reopens the timed span; clearing the flag
    // stops a later resume from restarting it again.
    if (mediaPlayer != null && pausedByLifecycle) {
      mediaPlayer.seekTo(playPosition);
      mediaPlayer.start();
      markPlayStart();
      pausedByLifecycle = false;
    }
  }

  @Override
  public void onStop() {
    getScrollOffset();
    super.onStop();
  }

  @Override
  public void onDestroy() {
    // stop, reset and release free the player in that order; nulling the field makes a later
    // playAudio build a new one.
    if (mediaPlayer != null) {
      mediaPlayer.stop();
      mediaPlayer.reset();
      mediaPlayer.release();
      mediaPlayer = null;
    }
    super.onDestroy();
  }

  public static void prefetchCovers(int currentPage, Photo photo) {
    // By default prefetches the current page and the one after it.
    prefetchCovers(currentPage, photo, 2);
  }

  /**
   * Prefetches up to nextCount covers starting at currentPage, bounded by the number of cover
   * names. Example: with 5 covers and nextCount 2, currentPage 3 fetches pages 3 and 4, and
   * currentPage 4 fetches only page 4. Only the first request built for each page is sent, to the
   * disk cache at low priority.
   */
  public static void prefetchCovers(int currentPage, Photo photo, int nextCount) {
    List<String> coverNames = photo.getCoverNames();
    if (coverNames == null) {
      return;
    }

    for (int i = 0; i < coverNames.size() && i < nextCount; i++) {
      int nextPage = currentPage + i;
      if (nextPage < coverNames.size()) {
        List<CdnInfo> imageCdns = photo.getImageUrls(nextPage);
        ImageRequest[] requests = ImageRequestFactory.buildRequestsFromCdnUrls(imageCdns.toArray(new CdnInfo[imageCdns.size()]));
        // A page whose CDN list yields no request is skipped, and the loop goes on.
        if (requests.length == 0) {
          continue;
        }
        ImageCallerContext.Builder builder = new ImageCallerContext.Builder();
        builder.source = ImageSource.FEED_COVER_PREFETCH;
        builder.url = requests[0].getSourceUri().toString();
        ImageCallerContext config = builder.setPhoto(photo).build();
        Fresco.getImagePipeline().prefetchToDiskCache(requests[0], config, Priority.LOW);
      }
    }
  }

  public static final class PhotoArgs {
    public Photo photo;

    public PhotoArgs(Photo photo) {
      this.photo = photo;
    }
  }

  /**
   * Plain container linking this page to its activity, detail fragment, logger and surface texture
   * listeners; nothing in this class fills it.
   */
  public static final class DetailHolder {
    public BaseDetailFragment photoFragment;
    public GifshowActivity activity;
    public PhotoDetailFragment detailFragment;
    public List<TextureView.SurfaceTextureListener> surfaceListeners = new ArrayList<>();
    public PhotoDetailLogger logger;
  }

  public final SwipeLayout.OnSwipeListener swipeListener = new SwipeLayout.OnSwipeListener() {
    @Override
    public final void onSlideEnd() {
      // Nothing happens if getActivity() is null or finishing. Otherwise the guide flag is stored before the
      // profile is opened.
      if (getActivity() == null || getActivity().isFinishing()) {
        return;
      }
      AppPreferences.markSlideLeftGuideShown();
      // detailArgs must be set by the time a slide ends, since its preInfo and position go to the
      // profile screen. logEvent then records the page name followed by /swipe_to_profile.
      ProfileActivity.startFromPhoto((GifshowActivity) getActivity(), photo, detailArgs.preInfo, 100, detailArgs.position);
      logEvent("swipe_to_profile");
    }
  };
}
