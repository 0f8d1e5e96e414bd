package com.velbeno.gifshow.log;

import android.util.Log;
import android.view.View;

import com.kuaishou.client.log.content.packages.nano.ClientContent;
import com.kuaishou.client.log.event.packages.nano.ClientEvent;

/**
 * User actions and the errors met while carrying them out. Records go to the system log under
 * the tag "ActionLogger", in the same form as StatLogger's.
 */
public class ActionLogger {
    private static final String TAG = "ActionLogger";

    public static void log(String name, Throwable error) {
        Log.e(TAG, "error " + name, error);
    }

    /** A client-log event, such as the login page's. */
    public static void log(Object event) {
        Log.i(TAG, "event " + event);
    }

    public static void logError(String name, Throwable error) {
        Log.e(TAG, "error " + name, error);
    }

    public static void logException(String name, Throwable error) {
        Log.e(TAG, "exception " + name, error);
    }

    public static void logEvent(String url, String name, Object... keyValues) {
        Log.i(TAG, StatLogger.format("event", url, name, keyValues));
    }

    public static void logInfo(String url, String name) {
        Log.i(TAG, "info " + url + " " + name);
    }

    /** An action (type) on an element of the page, about the given content. */
    public static void logEvent(String url, int action, ClientEvent.ElementPackage element, ClientContent.ContentPackage content) {
        Log.i(TAG, "action " + url + " " + action + " " + (element == null ? "" : element.name + " type=" + element.type
                + " value=" + element.value));
    }

    /** An event (type as the caller's page counts it) with its parameters. */
    public static void logEvent(int type, com.kuaishou.client.log.event.nano.ClientEvent event, String params) {
        Log.i(TAG, "event " + type + " " + event.action + " " + event.name + " " + (params == null ? "" : params));
    }

    /** A click on an element of the page, about the given content. */
    public static void logClick(String url, int action, ClientEvent.ElementPackage element, ClientContent.ContentPackage content) {
        Log.i(TAG, "click " + url + " " + action + " " + (element == null ? "" : element.name + " type=" + element.type));
    }

    /** An element of the page was shown (type as the caller's page counts it), about the given content. */
    public static void logShowEvent(int type, ClientEvent.ElementPackage element, ClientContent.ContentPackage content) {
        Log.i(TAG, "show " + type + " " + (element == null ? "" : element.name + " action=" + element.action));
    }

    /** An action (type) on an element of the page, about the given content. */
    public static void logElementEvent(int type, ClientEvent.ElementPackage element, ClientContent.ContentPackage content) {
        Log.i(TAG, "element " + type + " " + (element == null ? "" : element.name + " action=" + element.action));
    }

    /** A click on a view, named by the caller. */
    public static void logClick(View view, String name) {
        Log.i(TAG, "click " + name + (view == null ? "" : " view=" + view.getId()));
    }
}
