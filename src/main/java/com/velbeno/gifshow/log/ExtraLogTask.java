/*
 * Logs one extra event as a deferred task. It carries a time, a name and a parameter map, and when
 * run it sends them as one element request to the app's log manager.
 */
package com.velbeno.gifshow.log;

import com.google.gson.Gson;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.GifshowApplication;

import java.util.Map;

public final class ExtraLogTask implements Runnable {
    private final String action;
    private final long time;
    private final Map params;

    public ExtraLogTask(long timestamp, String key, Map value) {
        time = timestamp;
        action = key;
        params = value;
    }

    /**
     * The map is read and serialized when the task runs, on whatever thread runs it, not at
     * construction.
     */
    @Override
    public final void run() {
        long timestamp = time;
        String key = action;
        Map value = params;
        ClientEvent.ClientEventTiming timing = new ClientEvent.ClientEventTiming();
        timing.time = timestamp;
        LogManager.ElementRequest request = new LogManager.ElementRequest(7, 1180);
        request.info = timing;
        request.name = key;
        // The params map is stored as text in the request's value.
        request.value = new Gson().toJson(value);
        GifshowApplication.getLogManager().logElementEvent(request);
    }
}
