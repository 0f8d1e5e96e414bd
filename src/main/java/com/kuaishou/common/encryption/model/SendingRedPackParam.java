/*
 * Declares no fields of its own. It exists so the live stream id and ksCoin fields can be built as
 * this concrete param type through its Builder.
 */
package com.kuaishou.common.encryption.model;

public class SendingRedPackParam extends AbstractRedPackPurchaseParam {

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * The builder can set only the three base fields and the two purchase fields, and each setter
     * returns this for chaining.
     */
    public static final class Builder extends BaseParam.ParamBuilder<SendingRedPackParam> {
        Builder() {
            super(new SendingRedPackParam());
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
    }

}
