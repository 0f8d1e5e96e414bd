/*
 * When run, wraps a generic event in an event package and builds the LogEvent by hand with the
 * same three fields buildLogEvent sets: the package, the manager's client info and the wall-clock
 * time. It is public, unlike its siblings, and sends with force false.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

public final class GenericLogRunnable implements Runnable {

    private final LogManager manager;
    private final ClientEvent.GenericEvent generic;

    public GenericLogRunnable(LogManager manager, ClientEvent.GenericEvent generic) {
        this.manager = manager;
        this.generic = generic;
    }

    @Override
    public void run() {
        LogEvent logEvent = new LogEvent();
        ClientEvent.EventPackage wrapper = new ClientEvent.EventPackage();
        wrapper.genericEvent = generic;
        logEvent.eventPackage = wrapper;
        logEvent.clientInfo = manager.buildClientInfo();
        logEvent.clientTimestamp = System.currentTimeMillis();
        manager.sendLogEvent(logEvent, false);
    }
}
