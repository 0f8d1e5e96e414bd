/*
 * Finishes an item list event that logTaskEvent created with its page, then wraps it in an event
 * package and sends it. Text, position, count and items are held until doRun. They are then
 * written into that same ItemListEvent, so the event passed in is changed in place when the task
 * runs.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.async.BaseTask;

final class TextLogTask extends BaseTask {

    private final LogManager manager;
    private final int position;
    private final int count;
    private final ClientContent.ItemPackage[] events;
    private final ClientEvent.ItemListEvent packet;
    private final String text;
    private final boolean clickable;

    TextLogTask(LogManager manager, int position, int count, ClientEvent.ItemListEvent packet, String text,
                ClientContent.ItemPackage[] events, boolean clickable) {
        this.manager = manager;
        this.packet = packet;
        this.text = text;
        this.position = position;
        this.count = count;
        this.events = events;
        this.clickable = clickable;
    }

    @Override
    public void doRun() {
        // The text goes through StringUtils.emptyIfNull before it is stored.
        packet.text = StringUtils.emptyIfNull(text);
        packet.position = position;
        packet.count = count;
        packet.items = events;
        ClientEvent.EventPackage wrapper = new ClientEvent.EventPackage();
        wrapper.itemListEvent = packet;
        // The content log's clickable flag is passed on as the force argument of sendLogEvent.
        manager.sendLogEvent(manager.buildLogEvent(wrapper), clickable);
    }
}
