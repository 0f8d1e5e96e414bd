/*
 * Relays SDK send-availability changes to IMClient's connection listener on the main thread, as
 * state 0 for available and 1 for unavailable. The retry counter is cleared when sending becomes
 * available.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.client.ClientStatusListener;
import com.kwai.imsdk.internal.util.ImLogger;

public final class SendAvailableListener implements ClientStatusListener {
  final IMClient imClient;

  public SendAvailableListener(IMClient client) {
    this.imClient = client;
  }

  @Override
  public final void onStatusChanged(boolean availble) {
    ImLogger.log("onSendAvailable changed: " + availble);
    if (this.imClient.connectionListener != null) {
      this.imClient.mainHandler.post(new SendStateTask(this.imClient, availble ? 0 : 1));
    }
    if (availble) {
      this.imClient.retryCount.set(0);
    }
  }
}
