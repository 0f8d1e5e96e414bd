/*
 * Holds process-wide static slots, one listener per kind of link event, plus a provider of the
 * session state. Each is a public field that callers set and read directly, with no locking. Any
 * of them stays null until set, so readers must check before calling.
 */
package com.kwai.chat.kwailink.client;

import java.util.ArrayList;

/**
 * The listeners the link service's broadcasts are handed to (KwaiLinkNotifyClientBroadcastReceiver).
 */
public final class KwaiLinkClient {
    public static ServiceCreatedListener serviceCreatedListener;
    public static DispatchMsgListener dispatchMsgListener;
    public static PushNotifierListener pushNotifierListener;
    public static ConnectionListener connectionListener;
    public static SessionStateProvider sessionStateProvider;

    private KwaiLinkClient() {
    }

    public interface ServiceCreatedListener {
        void onServiceCreated();
    }

    public interface DispatchMsgListener {
        void onDispatchMessages(ArrayList messages);
    }

    public interface PushNotifierListener {
        void onNotify(String content);

        void onNotifyWithType(String type, String content);
    }

    public interface SessionStateProvider {
        int getSessionState();
    }
}
