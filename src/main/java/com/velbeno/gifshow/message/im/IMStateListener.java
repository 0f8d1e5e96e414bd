/*
 * Receives progress and finish callbacks from the IM SDK login that MessageManager dispatches.
 * Progress 0 schedules ClearDatabaseTask once per install. Finish blanks the stored token pair and
 * calls login() again while MessageManager's shared counters allow it.
 */
package com.velbeno.gifshow.message.im;

import com.kwai.async.AsyncTasks;
import com.kwai.imsdk.ProgressCallback;
import com.kwai.imsdk.internal.util.ImLogger;
import com.velbeno.gifshow.util.AppPreferences;
import com.velbeno.utility.Log;

final class IMStateListener implements ProgressCallback {
  final MessageManager messageManager;

  IMStateListener(final MessageManager messageManager) {
    this.messageManager = messageManager;
  }

  @Override
  public final void onProgress(int progress) {
    Log.d("MessageManager", "onStateChange: " + progress);
    if (progress == 0) {
      if (!AppPreferences.isOldImDbCleared()) {
        // The flag is set before the task is submitted, so later progress-0 callbacks never submit
        // a second task, even if the drops fail.
        AppPreferences.markOldImDbCleared();
        AsyncTasks.submit(new ClearDatabaseTask(messageManager));
      }
    }
  }

  @Override
  public final void onFinish() {
    AppPreferences.setOverseaMessageLoginServiceToken("");
    AppPreferences.setOverseaMessageLoginSecurity("");
    // login() increments the count and only a successful token fetch resets it, so after five
    // straight attempts without success the count is 5 and re-login stops.
    if (!messageManager.loginInProgress && messageManager.loginRetryCount < 5) {
      ImLogger.log("loginIMSdkByKwaiLinkCallback");
      messageManager.login();
    }
  }
}
