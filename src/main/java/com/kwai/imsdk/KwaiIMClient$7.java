/*
 * Callable that loads one page of a conversation's messages as a Pair of a has-more flag and a
 * list. With sessionLevel -1 it works through the shared KwaiChatManager: for older messages it
 * first replays any pending range, then reads locally, and falls back to a remote load. For newer
 * messages it reads locally or else fetches. It then fills maxSeq if that is unknown. Any other
 * level reads by level directly.
 */
package com.kwai.imsdk;

import android.util.Pair;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.chat.sdk.internal.data.PendingInfo;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.imsdk.internal.IMClient;
import com.kwai.imsdk.internal.KwaiChatManager;
import com.kwai.imsdk.internal.MessageCache;
import com.kwai.imsdk.internal.util.CollectionUtils;
import com.kwai.imsdk.message.BaseMessage;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

final class KwaiIMClient$7 implements Callable {
    final KwaiIMClient outer;
    final MessageItem item;
    final BaseMessage message;
    final int count;
    final boolean older;
    final int sessionLevel;

    KwaiIMClient$7(KwaiIMClient g1, MessageItem item, BaseMessage message, int count, boolean older, int sessionLevel) {
        outer = g1;
        this.item = item;
        this.message = message;
        // The page size is 30 on every call.
        this.count = 30;
        this.older = older;
        this.sessionLevel = sessionLevel;
    }

    @Override
    public Object call() {
        IMClient imClient = IMClient.getInstance();
        // Points imClient.chatManager at this conversation before it is read below.
        imClient.initManager(item.getType(), item.getKey());
        Pair pair;
        // -1 表示按默认会话级别加载
        if (sessionLevel == -1) {
            KwaiChatManager chatManager = imClient.chatManager;
            if (older) {
                long seq;
                if (message != null) {
                    // Starts just below the anchor message; with no anchor, Long.MAX_VALUE reads
                    // from the newest end.
                    seq = message.getSeq() - 1L;
                } else {
                    seq = Long.MAX_VALUE;
                }
                // While a load is already running, the answer is has-more true with no messages.
                if (chatManager.loading) {
                    pair = new Pair<>(true, Collections.emptyList());
                } else if (chatManager.localEnd && chatManager.remoteEnd) {
                    // Local and remote ends both reached, so the answer is (false, empty).
                    pair = new Pair<>(false, Collections.emptyList());
                } else {
                    boolean pendingLoaded;
                    if (chatManager.cache.pendingInfo != null) {
                        PendingInfo pendingInfo = chatManager.cache.pendingInfo;
                        // Replays the stored range remotely. A result of 0 or above clears the
                        // pending range, and a result of 1 also marks the remote end.
                        int result = MessageSDKClient.loadMessages(pendingInfo.getFromSeq(), pendingInfo.getToSeq(), 0,
                                chatManager.targetId, chatManager.targetType);
                        if (result >= 0) {
                            chatManager.cache.pendingInfo = null;
                            if (1 == result) {
                                chatManager.setRemoteEnd(true);
                            }
                        }
                        // Set whatever the result, so this call always returns (true, empty) after
                        // a replay attempt.
                        pendingLoaded = true;
                    } else {
                        pendingLoaded = false;
                    }
                    if (pendingLoaded) {
                        chatManager.loading = false;
                        pair = new Pair<>(true, Collections.emptyList());
                    } else {
                        pair = null;
                        if (!chatManager.localEnd) {
                            pair = chatManager.loadLocalOlder(seq, count);
                        }
                        // Goes remote when local is exhausted or the local page came back empty; a
                        // pair whose list is null is returned as is.
                        if (pair == null || pair.second != null && ((List) pair.second).size() == 0) {
                            // Asks for at least 10 messages: a count of 30 asks for 30, and a
                            // count of 5 would ask for 10. A result of 1 marks the remote end.
                            chatManager.setRemoteEnd(1 == MessageSDKClient.loadMessages(-1L, seq, count < 10 ? 10 : count,
                                    chatManager.targetId, chatManager.targetType));
                            chatManager.loading = false;
                            // Has-more is the inverse of remoteEnd.
                            pair = new Pair<>(!chatManager.remoteEnd, Collections.emptyList());
                        }
                    }
                }
            } else {
                long seq;
                if (message != null) {
                    // Newer pages start just after the anchor; -1 stands for no anchor.
                    seq = message.getSeq() + 1L;
                } else {
                    seq = -1L;
                }
                Pair newer = chatManager.loadNewer(seq, count);
                // Keeps the local page only when its flag is true and its list is non-empty;
                // otherwise fetchNewer's boolean becomes has-more with an empty list.
                pair = ((Boolean) newer.first).booleanValue() && !CollectionUtils.isEmpty((Collection) newer.second) ? newer
                        : new Pair<>(Boolean.valueOf(chatManager.fetchNewer(seq)), Collections.emptyList());
                chatManager.loading = false;
            }
            // A negative maxSeq means it is not yet known.
            if (chatManager.maxSeq < 0L) {
                Conversation conversation = MessageSDKClient.getConversation(chatManager.targetId, chatManager.targetType);
                long max;
                // With no conversation or a retry count of 0 or below, the max is taken from the
                // first cached seq item and the first local message, each -1 when empty: 40 and 55
                // give 55. Otherwise the SDK supplies it.
                if ((conversation != null ? conversation.getRetryCount() : 0) <= 0) {
                    MessageCache cache = chatManager.cache;
                    MessageCache.SeqInfo seqInfo = cache.seqInfo;
                    max = Math.max(seqInfo.items != null && !seqInfo.items.isEmpty() ? seqInfo.items.get(0).getSeq() : -1L,
                            cache.localMessages != null && !cache.localMessages.isEmpty() ? cache.localMessages.get(0).getSeq() : -1L);
                } else {
                    max = MessageSDKClient.getMaxSeq(chatManager.targetId, chatManager.targetType);
                }
                chatManager.maxSeq = max;
                // Mirrored into the cache so both hold the same value.
                chatManager.cache.maxSeq = chatManager.maxSeq;
            }
        } else {
            imClient.initManager(item.getType(), item.getKey());
            List list;
            if (older) {
                // Same anchors as above: seq - 1 or Long.MAX_VALUE for older pages, seq + 1 or -1
                // for newer ones.
                list = imClient.chatManager.loadOlderByLevel(message != null ? message.getSeq() - 1L : Long.MAX_VALUE, count, sessionLevel);
            } else {
                list = imClient.chatManager.loadNewerByLevel(message != null ? message.getSeq() + 1L : -1L, count, sessionLevel);
                // Reversed in place, so the returned list must be mutable.
                Collections.reverse(list);
            }
            // Has-more is true only for a full page: 30 items give true and 29 give false.
            pair = new Pair<>(count <= list.size(), list);
        }
        return pair;
    }
}
