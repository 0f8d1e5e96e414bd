/*
 * Wraps a single LiveStreamStatus value, which only the constructor sets.
 */
package com.velbeno.gifshow.events;

import com.velbeno.gifshow.plugin.impl.live.LiveStreamStatus;

public final class LiveStreamStatusEvent {
    private LiveStreamStatus status;

    public LiveStreamStatusEvent(LiveStreamStatus status) {
        this.status = status;
    }
}
