package com.velbeno.gifshow.log;

import android.util.Log;

import com.kuaishou.client.log.content.packages.nano.ClientContent.ContentPackage;
import com.kuaishou.client.log.event.packages.nano.ClientEvent.ClientEventStat;
import com.kuaishou.client.log.event.proto.nano.ClientEvents;
import com.kuaishou.client.log.info.proto.nano.ClientInfos;
import com.kuaishou.client.log.stat.packages.nano.ClientStat;
import com.kuaishou.protobuf.log.content.packages.model.nano.StatPacket;

/**
 * Errors and events met while the app runs. Records go to the system log under the tag
 * "ErrorLogger", in the same form as StatLogger's.
 */
public class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static void log(String name, Throwable error) {
        Log.e(TAG, "error " + name, error);
    }

    /**
     * A file the app found and reports (a native crash dump, for one), by type and name.
     */
    public static void log(ClientStat.FilePackage file) {
        Log.w(TAG, "file type " + file.type + " " + file.fileName);
    }

    /**
     * The outcome of a share (ShareLogger), by platform, status and the shared url.
     */
    public static void log(ClientStat.ShareStatPackage share) {
        Log.i(TAG, "share platform " + share.platform + " status " + share.status + " " + share.url);
    }

    public static void logError(String name, Throwable error, Object... keyValues) {
        Log.e(TAG, StatLogger.format("error", null, name, keyValues), error);
    }

    public static void logException(String name, Throwable error, Object... keyValues) {
        Log.e(TAG, StatLogger.format("exception", null, name, keyValues), error);
    }

    public static void logEvent(String url, String name, Object... keyValues) {
        Log.i(TAG, StatLogger.format("event", url, name, keyValues));
    }

    /**
     * An action on an element, handed to the log manager (LogManager.logActionEvent) once it is
     * there; before that it goes to the system log.
     */
    public static void logEvent(String name, int type, ClientEventStat element, ContentPackage params) {
        LogManager logManager = LogManager.current;
        if (logManager != null) {
            logManager.logActionEvent(name, type, element, params);
        } else {
            Log.i(TAG, "action " + type + " " + name + (element == null ? "" : " " + element.action));
        }
    }

    public static void log(int type, ClientEventStat element, ContentPackage params) {
        logEvent("", type, element, params);
    }

    public static void logEvent(int type, ClientEventStat element, StatPacket packet) {
        logEventWithPage(null, type, element, packet);
    }

    /**
     * An event with a stat package, as a client event of the log session (action is the event's
     * id); page names the page it happened on. Before the log manager is there it goes to the system log.
     */
    public static void logEventWithPage(String page, int type, ClientEventStat element, StatPacket packet) {
        LogSession.ClientLogEvent event = new LogSession.ClientLogEvent(type, element.eventId);
        event.clientEvent = element;
        event.statPackage = packet;
        event.packageInfo = page;
        LogManager logManager = LogManager.current;
        if (logManager != null) {
            logManager.log(event);
        } else {
            Log.i(TAG, event.toString());
        }
    }

    /** An element event, handed to the log manager once it is there; before that it goes to the system log. */
    public static void log(LogManager.ElementRequest request) {
        LogManager logManager = LogManager.current;
        if (logManager != null) {
            logManager.logElementEvent(request);
        } else {
            Log.i(TAG, "element " + request);
        }
    }

    /** A client information report (the cells around the device). */
    /** A page showed its content (type as the page counts it). */
    public static void logShow(int type, ClientEventStat element, ContentPackage params) {
        logEvent("show", type, element, params);
    }

    public static void logGenericEvent(ClientInfos.GenericEvent event) {
        Log.i(TAG, "generic " + event);
    }

    public static void logCustomEvent(String url, String value) {
        Log.i(TAG, "custom " + url + " " + value);
    }

    public static void logErrorEvent(ClientEvents.ClientErrorEvent event) {
        Log.e(TAG, "error event type " + event.type + "\n" + event.stackTrace);
    }
}
