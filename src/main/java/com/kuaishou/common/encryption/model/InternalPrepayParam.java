/*
 * Extends GiftPrepayParam with a batch order id, and offers a Builder that sets the inherited fen,
 * ksCoin and provider values along with the base visitor, sequence and timestamp fields on one
 * instance.
 */
package com.kuaishou.common.encryption.model;

public class InternalPrepayParam extends GiftPrepayParam {
    /**
     * This stays null unless setBatchOrderId is called.
     */
    private String batchOrderId;


    public String getBatchOrderId() {
        return batchOrderId;
    }

    public void setBatchOrderId(String batchOrderId) {
        this.batchOrderId = batchOrderId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Every setter returns the same builder, so calls can be chained in any order. Values not set
     * keep their Java defaults.
     */
    public static final class Builder extends BaseParam.ParamBuilder<InternalPrepayParam> {
        Builder() {
            super(new InternalPrepayParam());
        }

        public final Builder setVisitorId(long visitorId) {
            this.param.visitorId = visitorId;
            return this;
        }

        public final Builder setSeqId(long seqId) {
            this.param.seqId = seqId;
            return this;
        }

        public final Builder setFen(long fen) {
            this.param.setFen(fen);
            return this;
        }

        public final Builder setKsCoin(long ksCoin) {
            this.param.setKsCoin(ksCoin);
            return this;
        }

        public final Builder setClientTimestamp(long clientTimestamp) {
            this.param.clientTimestamp = clientTimestamp;
            return this;
        }

        public final Builder setBatchOrderId(String batchOrderId) {
            this.param.setBatchOrderId(batchOrderId);
            return this;
        }

        /**
         * Unlike fen and ksCoin, provider is assigned as a field directly rather than through a
         * setter.
         */
        public final Builder setProvider(int provider) {
            this.param.provider = provider;
            return this;
        }
    }
}
