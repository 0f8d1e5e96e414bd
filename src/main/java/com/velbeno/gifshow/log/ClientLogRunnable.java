/*
 * When run, builds a LogEvent around a stat package by hand rather than through buildLogEvent. It
 * adds the manager's client info and the wall-clock time at run, then sends it with the force flag
 * fixed at construction; logGenericEvent posts one with the flag false.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

final class ClientLogRunnable implements Runnable {

    private final LogManager manager;
    private final ClientStat.StatPackage genericEvent;
    private final boolean hasBeenSent;

    ClientLogRunnable(LogManager manager, ClientStat.StatPackage genericEvent, boolean hasBeenSent) {
        this.manager = manager;
        this.genericEvent = genericEvent;
        this.hasBeenSent = hasBeenSent;
    }

    @Override
    public void run() {
        LogEvent logEvent = new LogEvent();
        logEvent.statPackage = genericEvent;
        logEvent.clientInfo = manager.buildClientInfo();
        logEvent.clientTimestamp = System.currentTimeMillis();
        manager.sendLogEvent(logEvent, hasBeenSent);
    }
}
