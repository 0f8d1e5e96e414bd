package com.velbeno.gifshow.util;

import java.util.EnumMap;
import java.util.Map;

/**
 * Marks kept in memory for this process only, by which one screen tells another what changed
 * while it was away (the user's info, the follows, the message summaries).
 */
public class MemoryStorageUtil {
    public enum Key {
        EUserInfoChanged, EFollowChanged, EMessageSummaryChanged
    }

    private static final Map<Key, Object> values = new EnumMap<Key, Object>(Key.class);

    public static synchronized void put(Key key, Object value) {
        values.put(key, value);
    }

    public static void putInt(Key key, int value) {
        put(key, value);
    }

    public static void set(Key key, Object value) {
        put(key, value);
    }

    public static void setValue(Key key, Object value) {
        put(key, value);
    }

    public static synchronized void remove(Key key) {
        values.remove(key);
    }

    /**
     * The value under the key, or defaultValue where there is none.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Key key, T defaultValue) {
        Object value = values.get(key);
        return value != null ? (T) value : defaultValue;
    }
}
