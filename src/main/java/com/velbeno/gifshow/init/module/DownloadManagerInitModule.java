/*
 * In the main process only, configures the file-download library with an OkHttp client and a
 * download monitor when the application context attaches, then hands the app to
 * DownloadInitializer. A background task reloads stored downloads, registering each saved task
 * with the download manager by id and by URL. It then pauses or resumes all of them according to
 * whether the active network is mobile or Wi-Fi. Other processes skip all of this.
 */
package com.velbeno.gifshow.init.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.velbeno.download.AutoSizeConfig;
import com.velbeno.download.DownloadConfig;
import com.velbeno.download.DownloadInfo;
import com.velbeno.download.DownloadInitializer;
import com.velbeno.download.DownloadManager;
import com.velbeno.download.DownloadStore;
import com.velbeno.download.OkHttpSettings;
import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.download.DownloadMonitor;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.networking.request.interceptor.ExceptionWrapInterceptor;
import com.velbeno.utility.utils.NetworkUtil;
import com.velbeno.utility.utils.NetworkUtils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class DownloadManagerInitModule extends AppInitTask {

  @Override public final void onAttachContext(GifshowApplication app) {
    super.onAttachContext(app);
    if (NetworkUtils.isMainProcess(app.getApplicationContext())) {
      Context context = app.getApplicationContext();
      File cacheDir = GifshowApplication.cacheDir;
      DownloadMonitor monitor = new DownloadMonitor();
      // The background task below reads AutoSizeConfig.context to check the network type, so it
      // has to be set first.
      AutoSizeConfig.context = context.getApplicationContext();
      AutoSizeConfig.cacheDir = cacheDir;
      DownloadConfig.Holder.getInstance().monitor = monitor;
      // set up the file downloader
      DownloadMgrInitialParams.InitCustomMaker downloaderBuilder = new DownloadMgrInitialParams.InitCustomMaker();
      // Integer.MAX_VALUE leaves the downloader's network thread count effectively unbounded.
      downloaderBuilder.maxNetworkThreadCount(Integer.MAX_VALUE);
      // A read timeout of 0 means no read timeout in OkHttp, so a slow download stream is not cut
      // off; connecting still times out after 60 seconds.
      OkHttpClient.Builder okHttpClientBuilder =
          new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS)
              .addInterceptor(new ExceptionWrapInterceptor())
              .readTimeout(0, TimeUnit.MILLISECONDS);
      // Keeps up to 6 idle connections, each for at most 60000 ms, which is one minute.
      okHttpClientBuilder.connectionPool(new ConnectionPool(6, 60000, TimeUnit.MILLISECONDS));
      okHttpClientBuilder.retryOnConnectionFailure(true);
      downloaderBuilder.connectionCreator(new OkHttpSettings.Builder(okHttpClientBuilder));
      // Every field on the builder is set before it is handed to FileDownloader.init.
      FileDownloader.init(context, downloaderBuilder);
      runInBackground(() -> {
        DownloadManager manager = DownloadManager.Holder.getInstance();

        // 初始化 tasks
        for (DownloadInfo info : DownloadStore.getAll()) {
          if (info.mDownloadTask != null) {
            info.mDownloadTask.instantiateDownloadTask();
            manager.tasks.put(info.mDownloadId, info.mDownloadTask);
            // When two saved entries share a URL, urlToIds ends up holding the id of whichever was
            // put last.
            manager.urlToIds.put(info.mDownloadTask.getUrl(), info.mDownloadId);
          }
        }
        NetworkInfo networkInfo = NetworkUtil.getActiveNetworkInfo(AutoSizeConfig.context);
        // With no active network, or one that is neither mobile nor Wi-Fi, the tasks are left as
        // restored.
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
          manager.pauseAll();
        }
        if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
          manager.resumeAll();
        }
      });
      DownloadInitializer.init(app);
    }
  }
}
