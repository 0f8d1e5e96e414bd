package com.velbeno.utility.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads of a Gson JsonObject that give the default when the key is absent or JSON null.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static boolean has(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull();
    }

    /** The element under key, or null when it is absent or JSON null. */
    public static JsonElement get(JsonObject object, String key) {
        return has(object, key) ? object.get(key) : null;
    }

    public static String getString(JsonObject object, String key, String defaultValue) {
        return has(object, key) ? object.get(key).getAsString() : defaultValue;
    }

    public static int getInt(JsonObject object, String key, int defaultValue) {
        return has(object, key) ? object.get(key).getAsInt() : defaultValue;
    }

    public static long getLong(JsonObject object, String key) {
        return has(object, key) ? object.get(key).getAsLong() : 0L;
    }

    public static boolean getBoolean(JsonObject object, String key, boolean defaultValue) {
        return has(object, key) ? object.get(key).getAsBoolean() : defaultValue;
    }
}
