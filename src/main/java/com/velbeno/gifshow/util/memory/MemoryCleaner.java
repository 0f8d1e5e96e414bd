package com.velbeno.gifshow.util.memory;

/**
 * The client clock the feed requests send with each page (their "id" field).
 */
public final class MemoryCleaner {
    private MemoryCleaner() {
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }
}
