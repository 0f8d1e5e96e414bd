package com.velbeno.gifshow.widget;

import com.velbeno.gifshow.log.StatLogger;

/**
 * Logs what is done on a search tab (tab names the tab, such as "search_user_tab").
 */
public final class UserSearchLogger {
    private UserSearchLogger() {
    }

    /** A click on the tab's page. */
    public static void logEvent(String tab) {
        StatLogger.logEvent(tab, "click");
    }

    /** A search for keyword on the tab. */
    public static void log(String tab, String keyword) {
        StatLogger.logEvent(tab, "search", "keyword", keyword);
    }
}
