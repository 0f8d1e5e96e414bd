package com.kwai.chat.kwailink.client;

/**
 * Told of the link's connection events, as the link service broadcasts them.
 */
public interface ConnectionListener {
    void onGetServiceToken();

    void onInvalidPacket();

    void onInvalidServiceToken();

    void onRelogin();

    void onSessionStateChanged(int oldState, int newState);
}
