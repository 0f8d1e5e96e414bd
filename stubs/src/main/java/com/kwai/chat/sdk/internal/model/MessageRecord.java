// Stand-in for the IM SDK's stored message row (com.kwai.chat.sdk.internal.model.MessageRecord), as
// MessageDbHelper keeps it.
package com.kwai.chat.sdk.internal.model;

public class MessageRecord {
    public long id;
    public int category;
    public long seqId;
    public int sendStatus;
    public String targetId;
    public int chatType;
    public long sendTime;

    public long getSeq() { return seqId; }
    public long getSendTime() { return sendTime; }
    public void setSendStatus(int sendStatus) { this.sendStatus = sendStatus; }
}
