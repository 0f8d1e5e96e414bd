/*
 * Holds the live stream id and ksCoin amount shared by the red-pack purchase params, and because
 * the fields are private, subclass builders fill them only through these public setters.
 */
package com.kuaishou.common.encryption.model;

import java.io.Serializable;

/**
 * 封装一些发红包都需要的字段，值得注意的是：这个Param并够用于初始发红包和追加红包，初次发包是SendingRedPackParam
 * 追加红包是AppendingRedPackParam
 */
public abstract class AbstractRedPackPurchaseParam extends BaseParam implements Serializable {
    private String liveStreamId;
    private long ksCoin;

    public String getLiveStreamId() {
        return liveStreamId;
    }

    public long getKsCoin() {
        return ksCoin;
    }

    public void setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
    }

    public void setKsCoin(long ksCoin) {
        this.ksCoin = ksCoin;
    }
}
