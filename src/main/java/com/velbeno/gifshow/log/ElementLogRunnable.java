/*
 * Completes and sends one element event for logElementEvent, which builds the ElementEvent with
 * its page and posts this task to the log handler. The start and end types, timing, content, id,
 * index, task detail and element stat are held until run. They are then written into that same
 * ElementEvent, so the object is changed in place on the handler thread. The filled event is
 * wrapped in an event package and sent with hasBeenSent as the force argument.
 */
package com.velbeno.gifshow.log;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.kuaishou.client.log.task.detail.packages.nano.ClientTaskDetail;

final class ElementLogRunnable implements Runnable {

    private final LogManager manager;
    private final ClientEvent.ElementEvent elementLog;
    private final int endType;
    private final int startType;
    private final ClientEvent.ClientEventTiming timing;
    private final ClientContent.ContentPackage adInfo;
    private final String name;
    private final int index;
    private final ClientTaskDetail.TaskDetailPackage extra;
    private final ClientEvent.ClientEventStat stat;
    private final boolean hasBeenSent;

    /**
     * endType comes before startType in this parameter list, and params is stored as adInfo;
     * logElementEvent passes its arguments in that order.
     */
    ElementLogRunnable(LogManager manager, ClientEvent.ElementEvent elementLog, int endType, int startType,
                       ClientEvent.ClientEventTiming timing, ClientContent.ContentPackage params, String name,
                       int index, ClientTaskDetail.TaskDetailPackage extra, ClientEvent.ClientEventStat stat,
                       boolean hasBeenSent) {
        this.manager = manager;
        this.elementLog = elementLog;
        this.endType = endType;
        this.startType = startType;
        this.timing = timing;
        this.adInfo = params;
        this.name = name;
        this.index = index;
        this.extra = extra;
        this.stat = stat;
        this.hasBeenSent = hasBeenSent;
    }

    @Override
    public void run() {
        // Fields are written only here, on the thread that runs the task, and not when
        // logElementEvent is called.
        elementLog.endType = endType;
        elementLog.startType = startType;
        elementLog.timing = timing;
        elementLog.contentPackage = adInfo;
        // A null name gives a fresh random UUID, so each unnamed event gets its own id; a given
        // name, even an empty one, is used as it is.
        elementLog.eventId = name == null ? LogManager.generateRandomUuid() : name;
        elementLog.index = index;
        elementLog.taskDetail = extra;
        elementLog.element = stat;
        ClientEvent.EventPackage wrapper = new ClientEvent.EventPackage();
        wrapper.elementEvent = elementLog;
        manager.sendLogEvent(manager.buildLogEvent(wrapper), hasBeenSent);
    }
}
