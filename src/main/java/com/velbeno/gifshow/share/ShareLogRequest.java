package com.velbeno.gifshow.share;

import com.velbeno.gifshow.core.ApiManager;
import com.velbeno.gifshow.core.ApiRequest;
import com.velbeno.utility.ThreadPools;

import java.util.Map;

/**
 * Posts a share log's form params to an API path on the shared executor. onSuccess or onFailure
 * (either may be null) runs on that thread once the server answered or the call failed.
 */
final class ShareLogRequest {
    private final String path;
    private final Map<String, String> params;
    private final Runnable onSuccess;
    private final Runnable onFailure;

    ShareLogRequest(String path, Map<String, String> params, Runnable onSuccess, Runnable onFailure) {
        this.path = path;
        this.params = params;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }

    void send() {
        ThreadPools.executor.submit(() -> {
            ApiRequest request = ApiManager.getInstance().newRequest(path);
            request.addParams(params.keySet().toArray(new String[0]), params.values().toArray(new String[0]));
            try {
                request.execute();
                if (onSuccess != null) {
                    onSuccess.run();
                }
            } catch (RuntimeException e) {
                if (onFailure != null) {
                    onFailure.run();
                }
            }
        });
    }
}
