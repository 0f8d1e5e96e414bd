package com.kwai.chat.sdk.client;

/**
 * Told when the network is lost, retried or fails.
 */
public interface NetworkListener {
    void onNetworkLost();

    void onNetworkRetry();

    void onNetworkError();
}
