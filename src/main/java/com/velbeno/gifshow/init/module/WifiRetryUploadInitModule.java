/*
 * When the context attaches on Wi-Fi, it restores saved upload retry requests into
 * WifiRetryUploadManager on a thread pool. Each move to the background then triggers the next
 * retry.
 */
package com.velbeno.gifshow.init.module;

import com.velbeno.gifshow.GifshowApplication;
import com.velbeno.gifshow.init.AppInitTask;
import com.velbeno.gifshow.upload.WifiRetryUploadManager;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.ThreadPools;
import com.velbeno.utility.utils.NetworkUtils;

import java.util.List;

public final class WifiRetryUploadInitModule extends AppInitTask {
  @Override
  public final void onAttachContext(GifshowApplication app) {
    super.onAttachContext(app);

    // Off Wi-Fi, nothing is restored here, but onBackground still calls retryNextRequest.
    if (NetworkUtils.isWifi(app.getApplicationContext())) {
      ThreadPools.executor.submit(new Runnable() {
        @Override
        public void run() {
          WifiRetryUploadManager manager = WifiRetryUploadManager.getInstance();
          List persistedRequests = WifiRetryUploadManager.RetryParamsStore.loadRequests();
          if (!CollectionUtils.isEmpty(persistedRequests)) {
            // Saved requests are appended to whatever the manager already holds.
            manager.requests.addAll(persistedRequests);
          }

          // Invalid entries are removed and work ids reset before persisting, so the store is
          // rewritten with the cleaned list.
          WifiRetryUploadManager.removeInvalid(manager.requests);
          WifiRetryUploadManager.resetPostWorkIds(manager.requests);
          manager.persistRequests();

          Log.info("WifiRetryUploadManager",
              GifshowApplication.getPostWorkManager() + " init()");
        }
      });
    }
  }

  @Override
  public final void onBackground() {
    super.onBackground();
    // This runs on every move to the background, independent of whether the restore task has
    // finished.
    WifiRetryUploadManager.getInstance().retryNextRequest();
  }
}
