package com.kuaishou.common.encryption.model;

/**
 * A request to bind a payment account: the account's openId beside the common fields.
 */
public abstract class BaseBindParam extends BaseParam {

    private String openId;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}
