// Stand-in for the IM SDK's session (com.kwai.chat.sdk.core.SdkSession): the logged-in user and the
// link client. The IM server can't be had, so a session is local: messages are stored, none delivered.
package com.kwai.chat.sdk.core;

import com.kwai.chat.kwailink.client.LinkClient;
import com.kwai.chat.sdk.client.ClientStatusListener;

public class SdkSession {
    private static final SdkSession INSTANCE = new SdkSession();

    private final ClientConfig config = new ClientConfig();
    private final LinkClient linkClient = new LinkClient();
    public Object sessionCallback;
    private ClientStatusListener statusListener;

    public static SdkSession getInstance() {
        return INSTANCE;
    }

    public ClientConfig getConfig() {
        return config;
    }

    /** The signed-in user (userId, and the token MessageSDKClient.login got). */
    public ClientConfig getUserInfo() {
        config.token = com.kwai.chat.sdk.client.MessageSDKClient.appToken;
        return config;
    }

    public ClientConfig getDeviceInfo() {
        return config;
    }

    public LinkClient getLinkClient() {
        return linkClient;
    }

    public void startSession(String userId, String deviceId, String clientKey, boolean anonymous, Object callback) {
        config.userId = userId;
        config.deviceId = deviceId;
        config.clientKey = clientKey;
        config.loggedIn = true;
        sessionCallback = callback;
    }

    public void setClientStatusListener(ClientStatusListener listener) {
        statusListener = listener;
    }
}
