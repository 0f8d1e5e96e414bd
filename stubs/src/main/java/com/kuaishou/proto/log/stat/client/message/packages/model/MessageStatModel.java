// Stand-in for the client-log proto message com.kuaishou.proto.log.stat.client.message.packages.model.MessageStatModel:
// one sent chat message's stat (user, client seq, message type, network type).
package com.kuaishou.proto.log.stat.client.message.packages.model;

public class MessageStatModel {
    public String userId;
    public long clientSeq;
    public int subType;
    public int networkType;

    @Override
    public String toString() {
        return "message user=" + userId + " clientSeq=" + clientSeq + " subType=" + subType + " network=" + networkType;
    }
}
