// Stand-in for com.google.android.gms.tagmanager.Container (play-services-tagmanager is not served):
// holds the function-call tag callbacks registered by name.
package com.google.android.gms.tagmanager;

import java.util.HashMap;
import java.util.Map;

public class Container {
    private final Map<String, FunctionCallTagCallback> tagCallbacks = new HashMap<>();

    public void registerFunctionCallTagCallback(String customTagName, FunctionCallTagCallback callback) {
        synchronized (tagCallbacks) {
            tagCallbacks.put(customTagName, callback);
        }
    }

    public interface FunctionCallTagCallback {
        void execute(String tagName, Map<String, Object> parameters);
    }
}
