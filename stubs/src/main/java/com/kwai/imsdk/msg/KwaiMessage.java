// Stand-in for the IM SDK's public message class (com.kwai.imsdk.msg.KwaiMessage): a chat message with
// its stored record, send status and the content the server returns for it.
package com.kwai.imsdk.msg;

import com.kwai.chat.sdk.internal.model.MessageRecord;

public class KwaiMessage {
    public String targetId;
    protected int chatType;
    protected int category;
    protected long seqId = -1;
    protected int sendStatus = 1;
    protected MessageRecord record;
    protected String text;
    protected String localId;
    protected String url;
    protected int duration;
    protected String extra;
    protected byte[] payload;

    public KwaiMessage(int category, int chatType, String targetId) {
        this.category = category;
        this.chatType = chatType;
        this.targetId = targetId;
    }

    public int getCategory() { return category; }
    public int getChatType() { return chatType; }
    public long getSeqId() { return seqId; }
    public int getSendStatus() { return sendStatus; }
    public void markFailed() { sendStatus = 2; }
    public MessageRecord getRecord() { return record; }

    public void setRecord(MessageRecord record) {
        this.record = record;
        if (record != null) {
            seqId = record.seqId;
        }
    }

    /** Identifies the message in its conversation: chat type, target and seq. */
    public String getKey() {
        return chatType + "_" + targetId + "_" + seqId;
    }

    public String getSummary() { return text == null ? "" : text; }
    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public void setLocalId(String localId) { this.localId = localId; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setExtra(String extra) { this.extra = extra; }
    public byte[] getPayload() { return payload; }
    public void setPayload(byte[] payload) { this.payload = payload; }
}
