/*
 * Adds an auth code and a user id to the bind fields inherited from BaseBindParam, and offers a
 * fluent Builder that fills one param instance in place.
 */
package com.kuaishou.common.encryption.model;

public class AlipayBindParam extends BaseBindParam{
    private String authCode;
    private String userId;

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Each setter changes the single instance passed to ParamBuilder and returns this for
     * chaining. visitorId, seqId and clientTimestamp are assigned as fields directly, while
     * openId, authCode and userId go through the param's setters.
     */
    public static final class Builder extends BaseParam.ParamBuilder<AlipayBindParam> {
        /**
         * The constructor is package-private, so code outside this package gets a builder only
         * through newBuilder().
         */
        Builder() {
            super(new AlipayBindParam());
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

        public final Builder setAuthCode(String authCode) {
            this.param.setAuthCode(authCode);
            return this;
        }

        public final Builder setUserId(String userId) {
            this.param.setUserId(userId);
            return this;
        }
    }
}
