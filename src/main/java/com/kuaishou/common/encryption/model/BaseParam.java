package com.kuaishou.common.encryption.model;

import java.io.Serializable;

/**
 * The fields every payment request carries: who asks (visitorId), its sequence number and the
 * client's time. Each param class fills them through its builder.
 */
public abstract class BaseParam implements Serializable {

    public long visitorId;
    public long seqId;
    public long clientTimestamp;

    /**
     * Writes into the one param it was made with; build returns that param.
     */
    public abstract static class ParamBuilder<T extends BaseParam> {

        protected final T param;

        protected ParamBuilder(T param) {
            this.param = param;
        }

        public T build() {
            return param;
        }
    }
}
