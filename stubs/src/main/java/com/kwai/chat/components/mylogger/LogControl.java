// Stand-in for the IM SDK's log switches (com.kwai.chat.components.mylogger.LogControl): a tag logs when
// it has been enabled.
package com.kwai.chat.components.mylogger;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class LogControl {
    private static final Set<String> ENABLED = ConcurrentHashMap.newKeySet();

    public static void setEnabled(String tag, boolean enabled) {
        if (enabled) ENABLED.add(tag); else ENABLED.remove(tag);
    }

    public static boolean isEnabled(String tag) {
        return ENABLED.contains(tag);
    }

    public static boolean isErrorEnabled(String tag) {
        return ENABLED.contains(tag);
    }
}
