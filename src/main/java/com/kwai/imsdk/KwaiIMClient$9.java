package com.kwai.imsdk;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Forwards the list to the callback; a null callback is skipped.
 */
public final class KwaiIMClient$9 implements Consumer {
    final KwaiIMClient outer;
    final DataCallback callback;

    public KwaiIMClient$9(KwaiIMClient g1, DataCallback j1) {
        outer = g1;
        callback = j1;
    }

    @Override
    public void accept(Object paramObject) {
        List messages = (List) paramObject;
        if (callback != null)
            callback.onSuccess(messages);
    }
}
