// Stand-in for the IM SDK's per-conversation seq counters (com.kwai.chat.sdk.internal.data.MsgSeqInfo).
package com.kwai.chat.sdk.internal.data;

public class MsgSeqInfo {
    private final String target;
    private final int targetType;
    private long maxSeq;
    private long readSeq;

    public MsgSeqInfo(String target, int targetType) {
        this.target = target;
        this.targetType = targetType;
    }

    public String getTarget() { return target; }
    public int getTargetType() { return targetType; }
    public long getMaxSeq() { return maxSeq; }
    public void setMaxSeq(long maxSeq) { this.maxSeq = maxSeq; }
    public long getReadSeq() { return readSeq; }
    public void setReadSeq(long readSeq) { this.readSeq = readSeq; }
}
