/*
 * Callable that returns IMClient's conversation list for the captured type.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.internal.IMClient;

import java.util.concurrent.Callable;

public final class KwaiIMClient$10 implements Callable {
    final KwaiIMClient outer;
    final int type;

    public KwaiIMClient$10(KwaiIMClient outer, int type) {
        this.outer = outer;
        this.type = type;
    }

    @Override
    public Object call() {
        return IMClient.getInstance().getConversationList(type);
    }
}
