/*
 * Adds no fields to BaseBindParam. Its Builder fills the base visitor, sequence and timestamp
 * fields plus openId on one new instance.
 */
package com.kuaishou.common.encryption.model;

public class WechatBindParam extends BaseBindParam {


    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter mutates the instance created in the constructor and returns this for chaining.
     */
    public static final class Builder extends BaseParam.ParamBuilder<WechatBindParam> {
        Builder() {
            super(new WechatBindParam());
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

        public final Builder setOpenId(String openId) {
            this.param.setOpenId(openId);
            return this;
        }
    }
}
