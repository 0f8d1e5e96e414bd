// Stand-in for the IM SDK's listener registry (com.kwai.chat.sdk.core.ListenerRegistry): the app's
// listeners (push, sync, conversation observers), the foreground state and the link status (0 while there is no link).
package com.kwai.chat.sdk.core;

import com.kwai.chat.sdk.client.ClientStatusListener;
import com.kwai.chat.sdk.client.ClientStatusListenerHolder;
import com.kwai.chat.sdk.client.SyncListener;
import com.kwai.chat.sdk.internal.model.MessageListener;
import com.kwai.chat.sdk.internal.model.MessageObserver;

import java.util.List;

public class ListenerRegistry {
    private static final ListenerRegistry INSTANCE = new ListenerRegistry();

    public ClientStatusListenerHolder sessionListener;
    public MessageListener messageListener;
    public SyncListener syncListener;
    public List<MessageObserver> messageObservers;
    public Object delegate;
    private ClientStatusListener statusListener;
    private volatile boolean appForeground;
    private volatile boolean foregroundConnected;
    private volatile int status;

    public static ListenerRegistry getInstance() {
        return INSTANCE;
    }

    public static void clearListeners() {
        INSTANCE.sessionListener = null;
        INSTANCE.messageListener = null;
        INSTANCE.syncListener = null;
        INSTANCE.statusListener = null;
        if (INSTANCE.messageObservers != null) {
            INSTANCE.messageObservers.clear();
        }
    }

    public void setStatusListener(ClientStatusListener listener) { statusListener = listener; }
    public ClientStatusListener getStatusListener() { return statusListener; }
    public void setAppForeground(boolean foreground) { appForeground = foreground; }
    public boolean isAppForeground() { return appForeground; }
    public void setForegroundConnected(boolean connected) { foregroundConnected = connected; }
    public boolean isForegroundConnected() { return foregroundConnected; }
    public int getStatus() { return status; }
}
