// Stand-in for the IM SDK's message model (com.kwai.chat.sdk.internal.model.KwaiMessage): a message
// over one stored record, as MessageDao keeps it.
package com.kwai.chat.sdk.internal.model;

import com.kwai.chat.sdk.internal.data.PendingInfo;

import java.util.concurrent.atomic.AtomicLong;

public class KwaiMessage {

    private static final AtomicLong LAST_CLIENT_ID = new AtomicLong();

    public final Conversation.MessageRecordBase record;
    private PendingInfo conversation;
    private int inputKind;
    private int filterFlag;
    private int uploadProgress;
    private int downloadProgress;

    public KwaiMessage(Conversation.MessageRecordBase record) {
        this.record = record;
    }

    /** A new id, unique in this process and growing with the clock. */
    public long createClientId() {
        long now = System.currentTimeMillis();
        return LAST_CLIENT_ID.updateAndGet(last -> Math.max(last + 1, now));
    }

    public long getMsgId() { return record.msgId; }
    public long getClientId() { return record.clientId; }
    public void setClientId(long clientId) { record.clientId = clientId; }
    public String getSender() { return record.senderId; }
    public String getSenderId() { return record.senderId; }
    public void setSender(String sender) { record.senderId = sender; }
    public String getTarget() { return record.target; }
    public void setTarget(String target) { record.target = target; }
    public String getTargetId() { return record.targetId; }
    public void setTargetId(String targetId) { record.targetId = targetId; }
    public int getTargetType() { return record.targetType; }
    public void setTargetType(int targetType) { record.targetType = targetType; }
    public int getCategory() { return record.msgType; }
    public void setCategory(int category) { record.msgType = category; }
    public int getMsgType() { return record.msgType; }
    public int getSubType() { return record.msgType; }
    public int getStatus() { return record.status; }
    public void setStatus(int status) { record.status = status; }
    public int getSyncState() { return record.syncState; }
    public void setSendType(int sendType) { record.syncState = sendType; }
    public void setRetry(int retry) { record.retry = retry; }
    public void setSeqStatus(int seqStatus) { record.seqStatus = seqStatus; }
    public long getSeq() { return record.sequence; }
    public long getSequence() { return record.sequence; }
    public void setSeq(long seq) { record.sequence = seq; }
    public void setLocalSeq(long localSeq) { record.localSeq = localSeq; }
    public long getServerSeq() { return record.serverSeq; }
    public long getTimestamp() { return record.timestamp; }
    public long getVersion() { return record.timestamp; }
    public void setCreateTime(long time) { record.timestamp = time; }
    public byte[] getPayload() { return record.payload; }
    public void setContent(byte[] content) { record.payload = content; }
    public String getContent() { return record.content; }
    public String getDisplayName() { return record.displayName; }
    public PendingInfo getConversation() { return conversation; }
    public int getInputKind() { return inputKind; }
    public int getFilterFlag() { return filterFlag; }
    public int getUploadProgress() { return uploadProgress; }
    public int getDownloadProgress() { return downloadProgress; }
}
