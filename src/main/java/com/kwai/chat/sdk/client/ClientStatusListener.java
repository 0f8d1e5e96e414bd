package com.kwai.chat.sdk.client;

/**
 * 客户端状态回调
 * 
 */
public interface ClientStatusListener {
    /**
     * @param kickback
     */
    public void onStatusChanged(boolean kickback);
}
