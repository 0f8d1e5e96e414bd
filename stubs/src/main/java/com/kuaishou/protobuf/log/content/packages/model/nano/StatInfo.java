// Stand-in for the client-log proto message com.kuaishou.protobuf.log.content.packages.model.nano.StatInfo:
// one chat message's stat (message id, server seq, time logged, chat target, text).
package com.kuaishou.protobuf.log.content.packages.model.nano;

public class StatInfo {
    public String id;
    public long serverSeq;
    public long timestamp;
    public String targetId;
    public String content;

    @Override
    public String toString() {
        return "message id=" + id + " serverSeq=" + serverSeq + " time=" + timestamp + " target=" + targetId + " content=" + content;
    }
}
