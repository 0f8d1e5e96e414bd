// Stand-in for the IM SDK's foreground subscriber (com.kwai.chat.sdk.internal.sync.ForegroundEvent):
// registered on the EventBus while logged in; it follows the app's foreground state.
package com.kwai.chat.sdk.internal.sync;

import com.kwai.chat.sdk.core.ListenerRegistry;

import org.greenrobot.eventbus.Subscribe;

public class ForegroundEvent {
    private static final ForegroundEvent INSTANCE = new ForegroundEvent();

    public final boolean foreground;

    private ForegroundEvent() {
        this(true);
    }

    public ForegroundEvent(boolean foreground) {
        this.foreground = foreground;
    }

    public static ForegroundEvent getInstance() {
        return INSTANCE;
    }

    @Subscribe
    public void onEvent(ForegroundEvent event) {
        ListenerRegistry.getInstance().setAppForeground(event.foreground);
    }
}
