/*
 * RxJava consumer that casts its result to a List and passes it to the captured callback's
 * onSuccess, skipping a null callback.
 */
package com.kwai.imsdk;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class KwaiIMClient$9 implements Consumer {
    final KwaiIMClient outer;
    final DataCallback callback;

    public KwaiIMClient$9(KwaiIMClient outer, DataCallback callback) {
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    public void accept(Object result) {
        List messages = (List) result;
        if (callback != null)
            callback.onSuccess(messages);
    }
}
