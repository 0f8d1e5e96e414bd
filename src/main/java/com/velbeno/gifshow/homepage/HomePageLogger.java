package com.velbeno.gifshow.homepage;

import com.kuaishou.client.log.event.packages.nano.ClientEvent;
import com.velbeno.gifshow.log.ActionLogger;

/**
 * Logs what the home page shows on its own (popups, tips), each as a show of a named element.
 */
public final class HomePageLogger {

    private HomePageLogger() {}

    public static void logShowEvent(String name) {
        ClientEvent.ElementPackage element = new ClientEvent.ElementPackage();
        element.name = name;
        ActionLogger.logShowEvent(0, element, null);
    }
}
