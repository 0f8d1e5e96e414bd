/*
 * Runnable that signs a user in. It copies the app id, device id, token and connection callback
 * onto the shared IMClient and registers conversation cache 0. It then logs in through
 * MessageSDKClient, attaches the conversation observer and the status, push and sync listeners,
 * and starts a resource config fetch.
 */
package com.kwai.imsdk;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.imsdk.internal.ConversationManager;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.imsdk.internal.ResourceConfigListener;
import com.kwai.imsdk.internal.SendAvailableListener;
import com.kwai.imsdk.internal.cache.ConversationCache;
import com.kwai.imsdk.internal.util.ResourceConfigFetcher;

public final class KwaiIMClient$1 implements Runnable {
    final KwaiIMClient outer;
    final String appId;
    final String token;
    final String deviceId;
    final String sessionKey;
    final ProgressCallback callback;

    public KwaiIMClient$1(KwaiIMClient outer, String appId, String token, String deviceId, String sessionKey, ProgressCallback callback) {
        this.outer = outer;
        this.appId = appId;
        this.token = token;
        this.deviceId = deviceId;
        this.sessionKey = sessionKey;
        this.callback = callback;
    }

    @Override
    public void run() {
        IMClient imClient = IMClient.getInstance();
        imClient.appId = appId;
        imClient.deviceId = deviceId;
        imClient.connectionListener = callback;
        imClient.token = token;
        ConversationManager conversationManager = ConversationManager.getInstance();
        // Cache 0 takes the manager's current listener field, so the listener set in
        // KwaiIMClient.init must already be in place.
        conversationManager.sessions.put(0, new ConversationCache(0, conversationManager.listener));
        // Passes imClient.appId, which was just copied from appId.
        MessageSDKClient.login(imClient.appId, deviceId, token, sessionKey);
        MessageSDKClient.addMessageObserver(ConversationManager.getInstance());
        MessageSDKClient.setStatusListener(new SendAvailableListener(imClient));
        // The sub app id is empty until loginInfo is set.
        ResourceConfigFetcher.fetch(imClient.getUid(), "", appId, appId, new ResourceConfigListener(imClient));
        // Push and sync listeners come from IMClient fields and are attached last.
        MessageSDKClient.setMessageListener(imClient.pushListener);
        MessageSDKClient.setSyncListener(imClient.syncListener);
    }
}
