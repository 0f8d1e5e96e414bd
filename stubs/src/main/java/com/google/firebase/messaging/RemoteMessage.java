// Stand-in for com.google.firebase.messaging.RemoteMessage (firebase-messaging below 20, not served): a
// push message; getData() is its key/value payload.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    /** Takes the string extras of the delivered intent as the payload. */
    public RemoteMessage(Bundle extras) {
        Map<String, String> map = new HashMap<>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) {
                    map.put(key, (String) value);
                }
            }
        }
        data = Collections.unmodifiableMap(map);
    }

    public Map<String, String> getData() {
        return data;
    }
}
