// Stand-in for the IM SDK's cache of seq counters (com.kwai.chat.sdk.internal.sync.MsgSeqCache).
package com.kwai.chat.sdk.internal.sync;

import android.util.LruCache;

import com.kwai.chat.sdk.internal.data.MsgSeqInfo;

public class MsgSeqCache {
    private static final MsgSeqCache INSTANCE = new MsgSeqCache();

    public final LruCache<String, MsgSeqInfo> cache = new LruCache<>(200);

    public static MsgSeqCache getInstance() {
        return INSTANCE;
    }

    public MsgSeqInfo getInfo(String target, int targetType) {
        return cache.get(targetType + "_" + target);
    }

    public void putInfo(MsgSeqInfo info) {
        cache.put(info.getTargetType() + "_" + info.getTarget(), info);
    }
}
