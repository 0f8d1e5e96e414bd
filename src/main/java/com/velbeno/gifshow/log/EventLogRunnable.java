/*
 * When run, wraps one event detail in a new event package, has buildLogEvent add client info and
 * the current time, and sends it through the manager without forcing upload.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;

final class EventLogRunnable implements Runnable {

    private final LogManager manager;
    private final ClientEvent.EventDetail eventLog;

    EventLogRunnable(LogManager manager, ClientEvent.EventDetail eventLog) {
        this.manager = manager;
        this.eventLog = eventLog;
    }

    @Override
    public void run() {
        ClientEvent.EventPackage wrapper = new ClientEvent.EventPackage();
        wrapper.eventDetail = eventLog;
        manager.sendLogEvent(manager.buildLogEvent(wrapper), false);
    }
}
