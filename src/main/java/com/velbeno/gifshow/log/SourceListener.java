/*
 * Casts each collected object to a stat event and posts it to the manager's handler as a
 * SourceListenerTask; any other object type makes the cast throw ClassCastException.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.velbeno.gifshow.log.device.InfoSource;

class SourceListener implements InfoSource.Listener {
    final LogManager manager;

    SourceListener(LogManager manager) {
        this.manager = manager;
    }

    @Override
    public void onInfoCollected(final Object source) {
        manager.handler.post(new SourceListenerTask(this, (ClientStat.StatEvent) source));
    }
}
