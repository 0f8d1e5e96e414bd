package com.velbeno.gifshow.log;

import android.util.Log;

import java.util.UUID;

/**
 * Client log events of one editing or chat session, tied together by a session id. Like the
 * other loggers, it writes each event to the system log (tag "LogSession").
 */
public final class LogSession {
    private static final String TAG = "LogSession";

    public static String newSessionId() {
        return UUID.randomUUID().toString();
    }

    public static String createSessionId() {
        return newSessionId();
    }

    public void log(ClientLogEvent event) {
        Log.i(TAG, event.toString());
    }

    /**
     * One event: its type (7 a click, 8 a failure ...) and action, the page it happened on, and the
     * packages that describe it.
     */
    public static class ClientLogEvent {
        public final int type;
        public final int action;
        public int page;
        public int trigger;
        public String sessionId;
        public Object event;
        public Object clientEvent;
        public Object elementPackage;
        public Object contentPackage;
        public Object statPackage;
        public Object statusPackage;
        public Object packageInfo;

        public ClientLogEvent(int type, int action) {
            this.type = type;
            this.action = action;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("event type=").append(type).append(" action=").append(action);
            if (page != 0) {
                sb.append(" page=").append(page);
            }
            if (trigger != 0) {
                sb.append(" trigger=").append(trigger);
            }
            if (sessionId != null) {
                sb.append(" session=").append(sessionId);
            }
            for (Object part : new Object[] {event, clientEvent, elementPackage, contentPackage, statPackage, statusPackage, packageInfo}) {
                if (part != null) {
                    sb.append(' ').append(part);
                }
            }
            return sb.toString();
        }
    }

    /** The editor's name for a ClientLogEvent it fills before logging. */
    public static class EventBuilder extends ClientLogEvent {
        public EventBuilder(int type, int action) {
            super(type, action);
        }
    }
}
