package com.kwai.imsdk.internal;

import com.kwai.imsdk.msg.KwaiMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * The loaded messages of one chat, one per key, in the order they came; only kept while enabled.
 */
public final class MessageCache {
    public volatile boolean enabled;
    public long oldestTime = -1;
    public final List<KwaiMessage> messages = new ArrayList<>();

    private int indexOf(KwaiMessage msg) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getKey().equals(msg.getKey())) {
                return i;
            }
        }
        return -1;
    }

    /** Adds the message (add) or replaces the one with its key (update); returns whether it changed. */
    public synchronized boolean save(KwaiMessage msg, boolean add, boolean update) {
        if (!enabled) {
            return false;
        }
        int i = indexOf(msg);
        if (i < 0 && add) {
            messages.add(msg);
            return true;
        }
        if (i >= 0 && update) {
            messages.set(i, msg);
            return true;
        }
        return false;
    }

    public synchronized void addAll(List<KwaiMessage> list) {
        for (KwaiMessage msg : list) {
            save(msg, true, true);
        }
    }

    public synchronized void updateAll(List<KwaiMessage> list) {
        for (KwaiMessage msg : list) {
            save(msg, false, true);
        }
    }

    public synchronized void removeAll(List<KwaiMessage> list) {
        for (KwaiMessage msg : list) {
            int i = indexOf(msg);
            if (i >= 0) {
                messages.remove(i);
            }
        }
    }
}
