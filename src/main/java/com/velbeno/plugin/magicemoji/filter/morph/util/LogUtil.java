/*
 * Writes messages to the Android log under one fixed tag, at the priority each constant carries.
 */
package com.velbeno.plugin.magicemoji.filter.morph.util;

import android.util.Log;

/**
 * The magic-emoji engine's log, by level.
 */
public enum LogUtil {
    INFO(Log.INFO), ERR(Log.ERROR);

    private final int priority;

    LogUtil(int priority) {
        this.priority = priority;
    }

    public void log(String message) {
        Log.println(priority, "MagicEmoji", message);
    }
}
