/*
 * Keeps an in-memory list of conversations, as MessageItem entries, for one conversation type,
 * sorted by priority and then recency. Entries live in a concurrent map keyed by target and target
 * type, so a conversation appears once; loadEntries and onMessagesReceived change the map, and
 * sortAndPublish then rebuilds the sorted list from it. The sorted list is shared with readers and
 * guarded by locking on itself, and an optional MessageStore filter decides which conversations
 * are kept.
 */
package com.kwai.imsdk.internal.cache;

import android.util.Pair;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.MessageObserver;
import com.kwai.chat.sdk.internal.util.ConversationUtils;
import com.kwai.imsdk.MessageItem;
import com.kwai.imsdk.internal.MessageStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A Adapter for Conversations.
 *
 */
public final class ConversationCache implements MessageObserver {

    /**
     * A map of messages.
     */
    private final ConcurrentHashMap<String, MessageItem> entriesByKey = new ConcurrentHashMap<>();

    /**
     * The sorted messages.
     */
    private final List<MessageItem> sortedEntries = new ArrayList<>();

    /**
     * The comparator used to sort entries.
     */
    private final Comparator<MessageItem> comparator = new Comparator<MessageItem>() {
        @Override
        public int compare(MessageItem lhs, MessageItem rhs) {
            // Higher priority comes first, then the newer timestamp: priorities 2 and 1 give 1 - 2
            // = -1, so the priority-2 item sorts ahead.
            if (lhs.getPriority() != rhs.getPriority()) {
                return rhs.getPriority() - lhs.getPriority();
            }
            // sort by time stamp, latest first.
            return Long.compare(rhs.getTimestamp(), lhs.getTimestamp());
        }
    };

    /**
     * The conversation type.
     */
    private final int conversationType;

    /**
     * When null, every non-null conversation is kept.
     */
    public MessageStore filter;

    public ConversationCache(int conversationType, MessageStore filter) {
        this.conversationType = conversationType;
        this.filter = filter;
    }

    /**
     * The sorted entries.
     */
    public final List<MessageItem> getEntries() {
        // Returns the shared list itself, not a copy; sortAndPublish clears and refills it in
        // place.
        synchronized (sortedEntries) {
            return sortedEntries;
        }
    }

    /**
     * load conversation.
     *
     * @param chatTargetType The chat target type.
     * @return A flag to indicate if the last conversation.
     */
    public final boolean loadEntries(int chatTargetType) {
        final int count;
        final MessageItem lastEntry;
        synchronized (sortedEntries) {
            count = sortedEntries.size();
            // Size and last entry are read together under the lock so they match; after sorting,
            // the last entry is the oldest item of the lowest priority.
            lastEntry = count > 0 ? sortedEntries.get(count - 1) : null;
        }
        boolean hasMore = true;

        if (count == 0) {
            // First load: higher-priority conversations are fetched and published before the
            // equal-priority ones, so readers see the first group sooner; this branch always
            // reports that more can be loaded.
            List<Conversation> currentList = MessageSDKClient.getHigherPriorityConversations(conversationType);
            if (currentList != null) {
                addEntries(currentList);
                sortAndPublish();
            }

            currentList = MessageSDKClient.getEqualPriorityConversations(
                    0, conversationType, Integer.MAX_VALUE);
            if (currentList != null) {
                addEntries(currentList);
                sortAndPublish();
            }
            hasMore = true;
        } else {
            // load next batch
            long boundarySN = lastEntry.getTimestamp();
            MessageItem messageItem = lastEntry;
            // the last message
            if (messageItem.message != null) {
                messageItem.message.getSeq();
            }
            // get next
            Pair<Boolean, List<Conversation>> pair = MessageSDKClient.getConversationsOrderByTime(
                    boundarySN, conversationType, Integer.MAX_VALUE);
            // The page fetched above starts at the last entry's timestamp; hasMore stays true
            // unless the client returns a flag.
            if (pair.second != null) {
                addEntries(pair.second);
                sortAndPublish();
            }
            if (pair.first != null) {
                hasMore = pair.first;
            }
        }

        return hasMore;
    }

    private void addEntries(List<Conversation> conversationList) {
        for (Conversation conversation : conversationList) {
            if (conversation == null) {
                continue;
            }
            if (filter != null && !filter.accept(conversation)) {
                continue;
            }
            // load new entries
            final String key = ConversationUtils.getKey(conversation.getTarget(), conversation.getTargetType());
            // put replaces any entry with the same key, so a repeated conversation keeps only its
            // newest MessageItem.
            entriesByKey.put(key, new MessageItem(conversation));
        }
    }

    private void sortAndPublish() {
        List<MessageItem> newData = new ArrayList<>(entriesByKey.values());
        // The snapshot is sorted outside the lock and swapped in inside it, so readers holding the
        // lock never see a half-filled list.
        Collections.sort(newData, comparator);
        synchronized (sortedEntries) {
            sortedEntries.clear();
            sortedEntries.addAll(newData);
        }
    }

    /**
     * Receive the changed conversation.
     *
     * @param messageEventType The action.
     * @param chatTargetType   The chat target type.
     * @param conversationList The conversations.
     */
    @Override
    public final void onMessagesReceived(int messageEventType,
                                   int chatTargetType,
                                   List<Conversation> conversationList) {
        // 2 adds the conversations, 3 removes them
        if (messageEventType == 2) {
            addEntries(conversationList);
        } else if (messageEventType == 3) {
            for (Conversation conversation : conversationList) {
                if (conversation == null) {
                    continue;
                }
                final String key = ConversationUtils.getKey(
                        conversation.getTarget(),
                        conversation.getTargetType());
                entriesByKey.remove(key);
            }
        }
        // Any other event type changes nothing in the map but still re-sorts and republishes.
        sortAndPublish();
    }
}
