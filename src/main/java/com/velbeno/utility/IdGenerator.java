package com.velbeno.utility;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Ids for new files: the current time in milliseconds, made unique in the process. Its callers
 * also post to the main thread through it, as through HandlerUtils.
 */
public class IdGenerator extends HandlerUtils {
    private static final AtomicLong last = new AtomicLong();

    public static long nextId() {
        while (true) {
            long previous = last.get();
            long id = Math.max(System.currentTimeMillis(), previous + 1);
            if (last.compareAndSet(previous, id)) {
                return id;
            }
        }
    }

    public static long generate() {
        return nextId();
    }
}
