/*
 * When run, puts one action detail into a new event package, lets the manager add client info and
 * a timestamp through buildLogEvent, and sends the result without forcing upload.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;

final class ActionLogRunnable implements Runnable {

    private final LogManager manager;
    private final ClientEvent.ActionDetail actionLog;

    ActionLogRunnable(LogManager manager, ClientEvent.ActionDetail actionLog) {
        this.manager = manager;
        this.actionLog = actionLog;
    }

    @Override
    public void run() {
        ClientEvent.EventPackage wrapper = new ClientEvent.EventPackage();
        wrapper.actionDetail = actionLog;
        manager.sendLogEvent(manager.buildLogEvent(wrapper), false);
    }
}
