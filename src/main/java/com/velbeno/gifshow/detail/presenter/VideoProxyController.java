/*
 * Builds an ordered list of candidate URLs for a video photo and moves along it when the video
 * proxy reports download errors. prepareUrls registers on the given EventBus and expands each CDN
 * URL into one IP-substituted entry per HTTP DNS result, followed by the URL itself. It then
 * appends the main CDN URL and posts the first entry. Each NameInfo event adds a proxy download
 * listener that logs stops, completions and errors with the accumulated play time. On an error
 * with a usable network, the listener switches URL on the handler's looper. stop unregisters
 * everything, and the volatile stopped flag keeps late callbacks from acting.
 */
package com.velbeno.gifshow.detail.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.detail.PhotoDetailActivity;
import com.velbeno.gifshow.entity.CdnInfo;
import com.velbeno.gifshow.entity.Photo;
import com.velbeno.gifshow.entity.PhotoType;
import com.velbeno.gifshow.log.VideoProxyLogger;
import com.velbeno.gifshow.model.PhotoInfo;
import com.velbeno.gifshow.recycler.fragment.BaseDetailFragment;
import com.velbeno.gifshow.util.CdnUrlTracker;
import com.velbeno.gifshow.util.ErrorHandler;
import com.velbeno.gifshow.util.PhotoSourceUtil;
import com.velbeno.gifshow.util.ToastUtil;
import com.velbeno.httpdns.HostEntry;
import com.velbeno.plugin.media.player.IjkPlayerWrapper;
import com.velbeno.utility.ValueHolder;
import com.velbeno.utility.async.BaseTask;
import com.velbeno.utility.utils.NetworkUtil;
import com.velbeno.video.proxy.ProxyTask;
import com.velbeno.video.proxy.tools.DownloadListener2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoProxyController {
  private final Photo photo;
  private final String photoId;
  IjkPlayerWrapper player;
  EventBus eventBus;
  ValueHolder<PhotoInfo> urlQueue;
  private long playDuration;
  private volatile boolean stopped;
  private final List<DownloadListener2> proxyListeners = new ArrayList<DownloadListener2>();
  public boolean toastOnError = false;
  /**
   * The handler uses the constructing thread's looper if it has one, otherwise the main looper.
   * URL switches run there.
   */
  private Handler handler =
      new Handler(Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper());

  public VideoProxyController(IjkPlayerWrapper player, Photo photo,
      EventBus eventBus) {
    this.eventBus = eventBus;
    this.photo = photo;
    this.photoId = photo.getTitle();
    this.player = player;
  }

  /**
   * May be called again after stop. It clears stopped and registers only if not already
   * registered, since registering one subscriber twice makes EventBus throw.
   */
  public final void prepareUrls() {
    stopped = false;
    if (!eventBus.isRegistered(this)) {
      eventBus.register(this);
    }
    // Only remote videos build a queue. For other photos urlQueue keeps its previous value,
    // possibly null, which currentModel and currentUrl tolerate.
    if (photo != null && photo.type == PhotoType.VIEDO.toInt() && !PhotoSourceUtil.isLocalVideo(photo)) {
      CdnInfo[] cdnInfos = photo.meta.mainMvUrls;
      List<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
      if (cdnInfos != null) {
        for (CdnInfo cdnInfo : cdnInfos) {
          String url = cdnInfo.url;
          String ori_host = NetworkUtil.getHost(url);

          // A CDN URL with two resolved IPs yields three entries: the first IP, the second IP,
          // then the original URL as a fallback. replace swaps every occurrence of the host text,
          // and each entry keeps the original host.
          for (HostEntry entry : GifshowApplication.getHttpDnsManager().resolve(ori_host)) {
            PhotoInfo photoInfo =
                new PhotoInfo(ori_host, url.replace(ori_host, entry.ip), entry,
                    cdnInfo.freeTrafficCdn);
            photoInfoList.add(photoInfo);
          }

          PhotoInfo callbackInfo =
              new PhotoInfo(ori_host, url, null, cdnInfo.freeTrafficCdn);
          photoInfoList.add(callbackInfo);
        }
      }

      // The main CDN URL is appended even if it already appeared among the CDN entries.
      CdnInfo mainCdnInfo = PhotoSourceUtil.getMainCdnInfo(photo);
      String mainUrl = mainCdnInfo.url;
      if (!TextUtils.isEmpty(mainUrl)) {
        photoInfoList.add(new PhotoInfo(NetworkUtil.getHost(mainUrl), mainUrl, null,
            mainCdnInfo.freeTrafficCdn));
      }

      this.urlQueue = new ValueHolder<PhotoInfo>();
      // The queue is already replaced when this throws, which happens when there are no CDN URLs
      // and the main URL is empty.
      if (photoInfoList.isEmpty()) {
        throw new IllegalArgumentException("elements can not be empty");
      }
      this.urlQueue.elements.addAll(photoInfoList);
      this.eventBus.post(new PhotoDetailTypes.PhotoModelHolder(this.urlQueue.current()));
    }
  }

  public final void stop() {
    stopped = true;
    if (eventBus.isRegistered(this)) {
      eventBus.unregister(this);
    }
    // Passing null removes every pending callback and message, including queued URL switches.
    handler.removeCallbacksAndMessages(null);
    for (DownloadListener2 listener : proxyListeners) {
      GifshowApplication.getVideoProxy().unregisterCacheListener(listener);
    }
    proxyListeners.clear();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(final PhotoDetailTypes.NameInfo event) {
    // Every NameInfo event adds one more listener, kept until stop. Repeated events for the same
    // name therefore register several listeners.
    DownloadListener2 listener = new DownloadListener2() {
      @Override
      public final void onStop(ProxyTask task) {
        if (stopped) {
          return;
        }
        // Each callback adds the task's elapsed time, so playDuration totals every finished task.
        // stop does not reset it.
        playDuration += task.endTime - task.startTime;
        String url = currentUrl();
        new VideoProxyLogger.StopLog(event.label, task, photoId, playDuration, urlQueue.index, url,
            isLastUrl()).log();
      }

      @Override
      public final void onComplete(ProxyTask task) {
        if (stopped) {
          return;
        }
        playDuration += task.endTime - task.startTime;
        String url = currentUrl();
        if (url != null) {
          CdnUrlTracker.markSuccess(url);
          new VideoProxyLogger.CompleteLog(event.label, task, photoId, playDuration, urlQueue.index, url,
              isLastUrl(),
              player != null ? player.getDuration() : 0L).log();
          EventBus.getDefault().post(new BaseDetailFragment.PhotoArgs(photo));
        }
      }

      @Override
      public final void onError(Throwable error, ProxyTask task) {
        if (stopped) {
          return;
        }
        playDuration += task.endTime - task.startTime;
        if (error != null) {
          String msg = error.getMessage();
          // An error message containing ENOSPC, the errno for a full device, is also passed to the
          // shared error handler.
          if (msg != null && msg.contains("ENOSPC")) {
            ErrorHandler.handleError(GifshowApplication.getInstance(), error);
          }
          String url = currentUrl();
          CdnUrlTracker.markFailure(url);
          new VideoProxyLogger.ErrorLog(event.label, task, photoId, playDuration, urlQueue.index, url,
              isLastUrl(), error).log();
          // With no URL or no network connection there is no switch. A toast shows only if
          // toastOnError is set.
          if (TextUtils.isEmpty(url) || !NetworkUtil.isNetworkConnected(GifshowApplication.getInstance())) {
            if (toastOnError) {
              ToastUtil.alert(2131166124);
            }
          }
          else {
            // The switch is posted rather than run inline, so it checks stopped again in case stop
            // ran in between.
            handler.post(new BaseTask() {
              @Override
              public final void doRun() {
                if (stopped) {
                  return;
                }
                // switch to the next url unless the current one is already the last
                if (!isLastUrl()) {
                  // The index moves forward by one. With 3 entries, an error at index 0 moves it
                  // to 1, while at index 2, the last, it stays put. The current entry is reposted
                  // only if the tracker still reports its URL available.
                  urlQueue.index = (urlQueue.index + 1) % urlQueue.elements.size();
                }
                PhotoInfo photoInfo = urlQueue.current();
                if (CdnUrlTracker.isAvailable(photoInfo.url)) {
                  eventBus.post(new PhotoDetailTypes.PhotoModelHolder(photoInfo));
                }
              }
            });
          }
        }
      }
    };
    proxyListeners.add(listener);
    GifshowApplication.getVideoProxy().addDownloadListener(listener, event.name);
  }

  /**
   * Requires a built queue. If prepareUrls never built one, urlQueue is null and this throws
   * NullPointerException.
   */
  final boolean isLastUrl() {
    return urlQueue.index == urlQueue.elements.size() - 1;
  }

  final PhotoInfo currentModel() {
    return urlQueue != null ? urlQueue.current() : null;
  }

  final String currentUrl() {
    return urlQueue != null && urlQueue.current() != null ? urlQueue.current().url : null;
  }
}
