/*
 * Runs on the manager's handler thread. It wraps the stat event in a stat package and puts that
 * into a new LogEvent with the manager's client info, then sends it without forcing upload. The
 * manager is reached through the listener's field, and clientTimestamp is never set, so it keeps
 * its default.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;

final class SourceListenerTask implements Runnable {

    private final SourceListener listener;
    private final ClientStat.StatEvent update;

    SourceListenerTask(SourceListener listener, ClientStat.StatEvent update) {
        this.listener = listener;
        this.update = update;
    }

    @Override
    public void run() {
        ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
        statPackage.statEvent = update;
        LogEvent logEvent = new LogEvent();
        logEvent.statPackage = statPackage;
        logEvent.clientInfo = listener.manager.buildClientInfo();
        listener.manager.sendLogEvent(logEvent, false);
    }
}
