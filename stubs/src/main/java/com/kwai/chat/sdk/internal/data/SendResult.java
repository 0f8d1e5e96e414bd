// Stand-in for the IM SDK's send result (com.kwai.chat.sdk.internal.data.SendResult): the link's error
// code and message, and what the server gave back for a sent message.
package com.kwai.chat.sdk.internal.data;

public class SendResult {
    public final int code;
    public final String errorMessage;
    public final byte[] errorBytes;
    public final SendResultDetail detail;
    public MessageContent content;

    public SendResult(int code, String errorMessage) {
        this(code, errorMessage, null, null);
    }

    public SendResult(int code, String errorMessage, byte[] errorBytes, SendResultDetail detail) {
        this.code = code;
        this.errorMessage = errorMessage;
        this.errorBytes = errorBytes;
        this.detail = detail;
    }

    public static class SendResultDetail {
        public final long taskId, seq, msgId, createTime;
        public final int resultState;
        public final long clientSeq;

        public SendResultDetail(long taskId, long seq, long msgId, long createTime, int resultState, long clientSeq) {
            this.taskId = taskId;
            this.seq = seq;
            this.msgId = msgId;
            this.createTime = createTime;
            this.resultState = resultState;
            this.clientSeq = clientSeq;
        }
    }

    /** The sent message as the server stored it. */
    public static class MessageContent {
        public String text;
        public String localId;
        public String url;
        public int duration;
        public String extra;
        public byte[] payload;
    }
}
