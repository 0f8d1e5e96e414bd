/*
 * When run, puts one key log event into a new event package, lets buildLogEvent stamp client info
 * and time, and sends it through the manager without forcing upload.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;

final class KeyLogRunnable implements Runnable {

    private final LogManager manager;
    private final ClientEvent.KeyLogEvent keyLog;

    KeyLogRunnable(LogManager manager, ClientEvent.KeyLogEvent keyLog) {
        this.manager = manager;
        this.keyLog = keyLog;
    }

    @Override
    public void run() {
        ClientEvent.EventPackage wrapper = new ClientEvent.EventPackage();
        wrapper.keyLogEvent = keyLog;
        manager.sendLogEvent(manager.buildLogEvent(wrapper), false);
    }
}
