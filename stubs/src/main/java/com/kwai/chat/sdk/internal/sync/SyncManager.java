// Stand-in for the IM SDK's sync engine (com.kwai.chat.sdk.internal.sync.SyncManager). The IM server and
// its long link can't be had: the link answers each sent message with its seq in its conversation (the
// send time, as that server gives), then syncs it back to this device (the sync listener and the conversation
// observers are told); other requests answer null (no response). Its handler marks a message whose send
// timed out (what 9) as failed.
package com.kwai.chat.sdk.internal.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.im.proto.message.SyncResponse;
import com.kwai.chat.kwailink.data.LinkResponse;
import com.kwai.chat.sdk.core.ListenerRegistry;
import com.kwai.chat.sdk.internal.dao.ConversationDao;
import com.kwai.chat.sdk.internal.dao.MessageDao;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.chat.sdk.internal.model.MessageObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class SyncManager {
    private static SyncManager instance;
    /** The link's side: the seq it last gave in each conversation (type_target). */
    private final Map<String, Long> lastSeq = new HashMap<>();

    public final Handler appHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 9) {
                SendingMessageSet.getInstance().remove((Long) msg.obj);
            }
        }
    };

    public static synchronized SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    public static synchronized void reset() {
        if (instance != null) {
            instance.appHandler.removeCallbacksAndMessages(null);
        }
    }

    /** The client's second argument is the message's type: the conversation is the message's own target type. */
    public LinkResponse sendMessage(KwaiMessage msg, int msgType) {
        int targetType = msg.getTargetType();
        SyncResponse response = new SyncResponse();
        synchronized (lastSeq) {
            // As the IM server does, the seq is the send time (ms), kept rising within the conversation.
            response.curSeq = Math.max(System.currentTimeMillis(), lastSeq.getOrDefault(targetType + "_" + msg.getTargetId(), 0L) + 1);
            lastSeq.put(targetType + "_" + msg.getTargetId(), response.curSeq);
        }
        response.curMsgId = response.curSeq;
        response.clientSeq = msg.getSeq();
        response.createTime = response.curSeq;
        appHandler.post(() -> syncBack(msg.getTargetId(), targetType, msg.getClientId()));
        return new LinkResponse(0, "", MessageNano.toByteArray(response), null);
    }

    /** The sent message comes back as a sync: its chat and its conversation are told. */
    private void syncBack(String targetId, int targetType, long clientId) {
        KwaiMessage stored = MessageDao.getMessage(targetId, targetType, clientId);
        ListenerRegistry registry = ListenerRegistry.getInstance();
        if (stored == null) {
            return;
        }
        if (registry.syncListener != null) {
            registry.syncListener.onSync(targetType, Collections.singletonList(stored));
        }
        if (registry.messageObservers != null) {
            for (MessageObserver observer : new ArrayList<>(registry.messageObservers)) {
                observer.onMessagesReceived(2, targetType,
                        Collections.singletonList(ConversationDao.getConversation(stored.getTarget(), targetType)));
            }
        }
    }
    public LinkResponse requestDeleteMessage(String target, int targetType, long seq) { return null; }
    public LinkResponse requestClearMessages(String target, int targetType, int type) { return null; }
    public LinkResponse pullMessages(long fromSeq, long toSeq, int count, String target, int targetType) { return null; }
    public LinkResponse fetchMessagesBySeq(long seq, int count, String target, int targetType) { return null; }

    public void syncHistory(long fromSeq, long toSeq, int count, String target, int targetType) {
    }

    /** Marks the conversation read up to its newest seq, locally. */
    public void updateReadState(String target, int targetType, boolean alwaysTop) {
        com.kwai.chat.sdk.internal.data.MsgSeqInfo info = MsgSeqCache.getInstance().getInfo(target, targetType);
        if (info != null) {
            info.setReadSeq(info.getMaxSeq());
        }
        com.kwai.chat.sdk.internal.model.Conversation c =
                com.kwai.chat.sdk.internal.dao.ConversationDao.getConversation(target, targetType);
        if (c != null) {
            c.unreadCount = 0;
        }
    }
}
