package com.velbeno.gifshow.v3;

import com.velbeno.gifshow.log.ActionLogger;

/**
 * Logs what is done in the editors: the editor by its number, what was done and its value.
 */
public final class EditorLogger {
    private static final String URL = "ks://editor/";

    public static void logAction(int editor, String action, String value) {
        ActionLogger.logEvent(URL + editor, action, "value", value);
    }

    public static void logEnter(int editor, String name, String value) {
        ActionLogger.logEvent(URL + editor, "enter", "name", name, "value", value);
    }
}
