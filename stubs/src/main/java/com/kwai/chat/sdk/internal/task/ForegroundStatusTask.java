// Stand-in for the IM SDK's task that tells the link the app came to the foreground
// (com.kwai.chat.sdk.internal.task.ForegroundStatusTask); without the link it only records it.
package com.kwai.chat.sdk.internal.task;

import com.kwai.chat.sdk.core.ListenerRegistry;

public class ForegroundStatusTask implements Runnable {
    @Override
    public void run() {
        ListenerRegistry.getInstance().setForegroundConnected(false);
    }
}
