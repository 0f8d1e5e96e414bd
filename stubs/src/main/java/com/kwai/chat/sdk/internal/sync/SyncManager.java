// Stand-in for the IM SDK's sync engine (com.kwai.chat.sdk.internal.sync.SyncManager). The IM server and
// its long link can't be had: every request to it answers null (no response), so sends fail and stay
// local. Its handler marks a message whose send timed out (what 9) as failed.
package com.kwai.chat.sdk.internal.sync;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.chat.kwailink.data.LinkResponse;
import com.kwai.chat.sdk.internal.model.KwaiMessage;

public class SyncManager {
    private static SyncManager instance;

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

    public LinkResponse sendMessage(KwaiMessage msg, int targetType) { return null; }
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
