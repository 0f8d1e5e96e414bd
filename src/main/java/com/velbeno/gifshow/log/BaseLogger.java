package com.velbeno.gifshow.log;

import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;

/**
 * The shared part of the screens' loggers: an action by name, sent through ErrorLogger.logEvent,
 * with the duet flag as its parameters where the screen records a duet (same-frame) work.
 */
public class BaseLogger {
    /** Action types of the event: 0 an action of the screen, 1 a click. */
    public static final int TYPE_ACTION = 0;
    public static final int TYPE_CLICK = 1;

    public static void logEvent(String name, int type, boolean isDuet) {
        logEvent(name, type, isDuet ? "is_duet=true" : "is_duet=false");
    }

    public static void logClick(String name, boolean isDuet) {
        logEvent(name, TYPE_CLICK, isDuet);
    }

    public static void logClick(String name) {
        logEvent(name, TYPE_CLICK, "");
    }

    public static void logTabClick(String name) {
        logClick(name);
    }

    public static void logAction(String name) {
        logEvent(name, TYPE_ACTION, "");
    }

    private static void logEvent(String name, int type, String params) {
        ClientEventStat event = new ClientEventStat();
        event.action = name;
        event.type = type;
        ErrorLogger.logEvent(params, type, event, null);
    }
}
