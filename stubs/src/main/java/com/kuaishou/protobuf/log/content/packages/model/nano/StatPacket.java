// Stand-in for the client-log proto message com.kuaishou.protobuf.log.content.packages.model.nano.StatPacket:
// the stat package of a chat event, holding one StatInfo.
package com.kuaishou.protobuf.log.content.packages.model.nano;

public class StatPacket {
    public StatInfo info;

    @Override
    public String toString() {
        return String.valueOf(info);
    }
}
