// Stand-in for the IM SDK's conversation table (com.kwai.chat.sdk.internal.dao.ConversationDao): the
// conversations of this device, kept in memory and updated as MessageDao stores messages.
package com.kwai.chat.sdk.internal.dao;

import android.util.Pair;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConversationDao {
    private static final Map<String, Conversation> CONVERSATIONS = new LinkedHashMap<>();

    private static String key(String target, int targetType) {
        return targetType + "_" + target;
    }

    static synchronized void onMessage(KwaiMessage msg) {
        String k = key(msg.getTarget(), msg.getTargetType());
        Conversation c = CONVERSATIONS.get(k);
        if (c == null) {
            c = new Conversation(msg.getTarget(), msg.getTargetType());
            CONVERSATIONS.put(k, c);
        }
        if (msg.getTimestamp() >= c.updatedTime) {
            c.updatedTime = msg.getTimestamp();
            c.record = msg.record;
        }
    }

    public static synchronized Conversation getConversation(String target, int targetType) {
        return CONVERSATIONS.get(key(target, targetType));
    }

    public static synchronized Map<String, Conversation> getConversations(List<String> targets, int targetType) {
        Map<String, Conversation> result = new HashMap<>();
        for (String target : targets) {
            Conversation c = CONVERSATIONS.get(key(target, targetType));
            if (c != null) {
                result.put(target, c);
            }
        }
        return result;
    }

    public static synchronized boolean deleteConversation(String target, int targetType) {
        return CONVERSATIONS.remove(key(target, targetType)) != null;
    }

    public static synchronized void clearConversations(List<Pair<Integer, String>> ids) {
        for (Pair<Integer, String> id : ids) {
            Conversation c = CONVERSATIONS.get(key(id.second, id.first));
            if (c != null) {
                c.unreadCount = 0;
            }
        }
    }

    /** Conversations of the priority, updated before curTimestamp (0 or less: any), newest first. */
    public static synchronized List<Conversation> queryConversationsByTime(int priority, long curTimestamp, int offset,
                                                                           int limit, boolean desc) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : CONVERSATIONS.values()) {
            if (c.priority == priority && (curTimestamp <= 0 || c.updatedTime <= curTimestamp)) {
                list.add(c);
            }
        }
        Collections.sort(list, (a, b) -> desc ? Long.compare(b.updatedTime, a.updatedTime)
                : Long.compare(a.updatedTime, b.updatedTime));
        return page(list, offset, limit);
    }

    public static synchronized List<Conversation> queryGePriorityConversations(int kind, int minPriority, int limit) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : CONVERSATIONS.values()) {
            if (c.priority >= minPriority) {
                list.add(c);
            }
        }
        return page(list, 0, limit);
    }

    public static synchronized List<Conversation> queryEqualPriorityConversations(int priority, int limit, int offset) {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : CONVERSATIONS.values()) {
            if (c.priority == priority) {
                list.add(c);
            }
        }
        return page(list, offset, limit);
    }

    /** A negative limit takes all, as SQLite's LIMIT does. */
    private static List<Conversation> page(List<Conversation> list, int offset, int limit) {
        int from = Math.min(Math.max(offset, 0), list.size());
        return new ArrayList<>(list.subList(from, limit < 0 ? list.size() : (int) Math.min((long) from + limit, list.size())));
    }
}
