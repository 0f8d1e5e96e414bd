// Stand-in for the IM SDK's conversation model (com.kwai.chat.sdk.internal.model.Conversation): one chat
// with its target, unread count and priority, and the stored message record it nests.
package com.kwai.chat.sdk.internal.model;

public class Conversation {

    public String target;
    public int targetType;
    public int unreadCount;
    public int priority;
    public long updatedTime;
    public int status;
    public int retryCount;
    /** The newest message of the conversation. */
    public MessageRecordBase record;

    public Conversation(String target, int targetType) {
        this.target = target;
        this.targetType = targetType;
    }

    public String getTarget() {
        return target;
    }

    public int getTargetType() {
        return targetType;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public int getType() {
        return targetType;
    }

    public String getKey() {
        return target;
    }

    public MessageRecordBase getRecord() {
        return record;
    }

    public int getStatus() {
        return status;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getSequence() {
        return record != null ? record.sequence : -1;
    }

    public long getSeq() {
        return getSequence();
    }

    public int getPriority() {
        return priority;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    /** One stored message row. */
    public static class MessageRecordBase {
        public long msgId;
        public long clientId;
        public String senderId;
        public String target;
        public String targetId;
        public int targetType;
        public int msgType;
        public long timestamp;
        public long sequence;
        public long localSeq;
        public long serverSeq;
        public int subType;
        public int status;
        public int syncState;
        public int retry;
        public int seqStatus;
        public String content;
        public String displayName;
        public byte[] payload;
    }
}
