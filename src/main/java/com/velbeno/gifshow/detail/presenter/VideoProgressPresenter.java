/*
 * Shows the download progress of a video on its detail page and keeps the progress bar positioned
 * against the scrolling content. Bind gives the bar a scale of 10000 and attaches scroll and
 * layout listeners that move it. For videos, it also subscribes to the page event bus and adds a
 * download listener on the video proxy. A PhotoModelHolder event rebinds the progress, and
 * unregisterBus drops both the subscription and the listener.
 */
package com.velbeno.gifshow.detail.presenter;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ProgressBar;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.R;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.detail.PhotoPlayerController;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.OfflineCacheQueue;
import com.velbeno.utility.Log;
import com.velbeno.utility.UiUtils;
import com.velbeno.video.proxy.ProxyTask;
import com.velbeno.video.proxy.tools.DownloadListener2;
import com.velbeno.widget.RecyclerViewCompatScrollView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoProgressPresenter extends AbstractDetailPresenter {

  static final String TAG = VideoProgressPresenter.class.getSimpleName();

  ProgressBar progressBar;

  RecyclerViewCompatScrollView scrollView;

  DownloadListener2 downloadListener;

  @Override
  final void onDetailBind(PhotoDetailActivity.DetailArgs model,
                          BaseDetailFragment.DetailHolder detailHolder) {
    progressBar = (ProgressBar) this.findViewById(R.id.progress_bar);
    // With 10000 steps, onProgress can show the download in hundredths of a percent.
    progressBar.setMax(10000);
    scrollView = pageContext.photoFragment.getScrollView();

    scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public final void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
        Log.d(TAG, "onScrollChange");
        View contentView = scrollView.findViewById(R.id.content_layout);
        // The offset is the screen content height minus the content layout height plus the scroll
        // position; e.g. 1920 - 2400 + 100 = -380 lifts the bar by 380 pixels, while 1920 - 2400 +
        // 600 = 120 is clamped to 0, so the bar never moves below its laid-out place.
        int offset = UiUtils.getContentHeight(activity) - contentView.getHeight()
            + scrollView.getScrollY();
        Log.d(TAG, "getTranslationY" + progressBar.getTranslationY());
        // Skips the update when the bar already sits at the computed offset.
        if (offset != progressBar.getTranslationY()) {
          progressBar.setTranslationY(Math.min(0, offset));
        }
      }
    });

    scrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public final void onLayoutChange(View v,
                                 int left,
                                 int top,
                                 int right,
                                 int bottom,
                                 int oldLeft,
                                 int oldTop,
                                 int oldRight,
                                 int oldBottom) {
        Log.d(TAG, "onLayoutChange");
        // Layout changes, such as the content height changing, rerun the same offset calculation
        // even though no scroll happened.
        View contentView = scrollView.findViewById(R.id.content_layout);
        int offset = UiUtils.getContentHeight(activity) - contentView.getHeight()
            + scrollView.getScrollY();
        Log.d(TAG, "getTranslationY" + progressBar.getTranslationY());
        if (offset != progressBar.getTranslationY()) {
          progressBar.setTranslationY(Math.min(0, offset));
        }
      }
    });
    // Only videos subscribe and get a download listener; other photos keep just the positioning
    // listeners.
    if (photo.type == PhotoType.VIEDO.toInt()) {
      getEventBus().register(this);
      bindPlayerProgress(detailHolder);
    }
  }

  @Override
  protected final void unregisterBus() {
    getEventBus().unregister(this);
    GifshowApplication.getVideoProxy().unregisterCacheListener(downloadListener);
    super.unregisterBus();
  }

  private void bindPlayerProgress(BaseDetailFragment.DetailHolder detailHolder) {
    PhotoPlayerController player =
        ((PhotoDetailActivity) detailHolder.activity).getPlayerController();
    // A rebind replaces the listener of the previous bind.
    GifshowApplication.getVideoProxy().unregisterCacheListener(downloadListener);
    // When the player flag or the proxy reports the video cached, the bar is hidden and no
    // download listener is added.
    if (player.cached || GifshowApplication.getVideoProxy().isCached(player.photoId)) {
      progressBar.setVisibility(View.GONE);
    } else {
      GifshowApplication.getVideoProxy().addDownloadListener(
          downloadListener = new DownloadListener2() {
            @Override
            public final void onProgress(long downloaded, long total, ProxyTask task) {
              // Scales the downloaded fraction to 10000; e.g. 2500 of 10000 units downloaded gives
              // 2500, a quarter-full bar.
              progressBar.setProgress((int) (10000 * downloaded * 1f / total));
            }

            @Override
            public final void onComplete(ProxyTask task) {
              // On completion the photo is handed to the offline cache queue and the bar is
              // hidden.
              OfflineCacheQueue.saveOfflineVideo(photo);
              progressBar.setVisibility(View.GONE);
            }

          },
          player.localPath
      );
      // A new listener starts the visible bar from 0.
      progressBar.setVisibility(View.VISIBLE);
      progressBar.setProgress(0);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PhotoDetailTypes.PhotoModelHolder event) {
    // pageContext serves as the DetailHolder; a null pageContext is skipped.
    if (pageContext != null) {
      bindPlayerProgress(pageContext);
    }
  }
}
