package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.proto.nano.ClientEvents;
import com.kuaishou.client.log.stat.packet.nano.StatPackets;
import com.velbeno.gifshow.GifshowApplication;

import java.util.Map;

/**
 * Captures time, action and params at construction, so the event carries the caller's time, not
 * the time the task runs.
 */
public final class ExtraLogTask implements Runnable {
    private final String action;
    private final long time;
    private final Map params;

    public ExtraLogTask(long timestamp, String key, Map value) {
        time = timestamp;
        action = key;
        params = value;
    }

    @Override
    public final void run() {
        long timestamp = time;
        String key = action;
        Map value = params;
        ClientEvents.ClientEventTiming timing = new ClientEvents.ClientEventTiming();
        timing.time = timestamp;
        StatPackets.ClientStatEvent event = new StatPackets.ClientStatEvent();
        event.extraInfo = new StatPackets.ExtraInfo();
        event.extraInfo.key = key;
        // The params map is stored as text in the extra info value.
        event.extraInfo.value = new com.google.gson.e().a(value);
        LogManager.ElementRequest request = new LogManager.ElementRequest(7, 1180);
        request.timing = timing;
        request.statEvent = event;
        GifshowApplication.getLogManager().logElementEvent(request);
    }
}
