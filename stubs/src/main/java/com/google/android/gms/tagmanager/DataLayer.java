// Stand-in for com.google.android.gms.tagmanager.DataLayer (play-services-tagmanager is not served):
// keeps the pushed values; no container rules run on them.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class DataLayer {
    public static final String EVENT_KEY = "event";
    private final Map<String, Object> values = new HashMap<>();

    public static Map<String, Object> mapOf(Object... objects) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i + 1 < objects.length; i += 2) {
            map.put((String) objects[i], objects[i + 1]);
        }
        return map;
    }

    public synchronized void pushEvent(String eventName, Map<String, Object> update) {
        values.putAll(update);
        values.put(EVENT_KEY, eventName);
    }
}
