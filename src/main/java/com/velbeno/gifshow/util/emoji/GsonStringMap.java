/*
 * Parses an empty JSON object with Gson into one shared string-to-string map when the class loads.
 */
package com.velbeno.gifshow.util.emoji;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public final class GsonStringMap {
    /**
     * The anonymous TypeToken subclass keeps the String key and value types, which Map.class would
     * erase.
     */
    public static final Map<String, String> stringMap = (Map) new Gson().fromJson("{}",
            new TypeToken<Map<String, String>>() {
            }.getType());
}
