/*
 * Forwards SDK network callbacks to IMClient's connection listener on the main thread. Lost, retry
 * and error each post a SendStateTask with state 2, which counts retries. Nothing is posted while
 * no connectionListener is set.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.client.NetworkListener;

public final class NetworkStateListener implements NetworkListener {
  final IMClient imClient;

  public NetworkStateListener(IMClient client) {
    this.imClient = client;
  }

  @Override
  public final void onNetworkLost() {
    if (imClient.connectionListener != null) {
      imClient.mainHandler.post(new SendStateTask(this.imClient, 2));
    }
  }

  @Override
  public final void onNetworkRetry() {
    if (imClient.connectionListener != null) {
      imClient.mainHandler.post(new SendStateTask(this.imClient, 2));
    }
  }

  @Override
  public final void onNetworkError() {
    if (imClient.connectionListener != null) {
      imClient.mainHandler.post(new SendStateTask(this.imClient, 2));
    }
  }
}
