/*
 * Adds a redPackId to the live stream id and ksCoin fields from AbstractRedPackPurchaseParam, and
 * offers a chaining Builder that writes every value into one instance.
 */
package com.kuaishou.common.encryption.model;

public class AppendingRedPackParam extends AbstractRedPackPurchaseParam {
    /**
     * This is a primitive long, so it reads 0 if the builder never sets it.
     */
    private long redPackId;

    public long getRedPackId() {
        return redPackId;
    }

    public void setRedPackId(long redPackId) {
        this.redPackId = redPackId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * visitorId, seqId and clientTimestamp are written straight to inherited fields. The purchase
     * fields and redPackId go through setters, because those fields are private to their classes.
     */
    public static final class Builder extends BaseParam.ParamBuilder<AppendingRedPackParam> {
        Builder() {
            super(new AppendingRedPackParam());
        }

        public final Builder setVisitorId(long visitorId) {
            this.param.visitorId = visitorId;
            return this;
        }

        public final Builder setSeqId(long seqId) {
            this.param.seqId = seqId;
            return this;
        }

        public final Builder setClientTimestamp(long clientTimestamp) {
            this.param.clientTimestamp = clientTimestamp;
            return this;
        }

        public final Builder setLiveStreamId(String liveStreamId) {
            this.param.setLiveStreamId(liveStreamId);
            return this;
        }

        public final Builder setKsCoin(long ksCoin) {
            this.param.setKsCoin(ksCoin);
            return this;
        }

        public final Builder setRedPackId(long redPackId) {
            this.param.setRedPackId(redPackId);
            return this;
        }


    }

}
