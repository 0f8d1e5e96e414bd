/*
 * Handles messages whose payload is never parsed. Both content and summary show displayName, or
 * the shared defaultContent when displayName is null or empty.
 */
package com.kwai.imsdk.message;

import android.text.TextUtils;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;

/**
 * 未知消息
 */

public final class UnknownMessage extends BaseMessage {

    /**
     * Static and mutable, so one assignment changes the fallback text of every UnknownMessage.
     */
    public static String defaultContent = "";

    public UnknownMessage(KwaiMessage msg) {
        super(msg);
    }

    public UnknownMessage(Conversation.MessageRecordBase record) {
        super(record);
    }


    /**
     * 未知消息不解析内容
     */
    @Override
    public void parseContent(byte[] originContent) {
        // empty code
    }
    
    @Override
    public String getContent() {
        return getSummary();
    }

    @Override
    public final String getSummary() {
        return TextUtils.isEmpty(displayName) ? defaultContent : displayName;
    }

}
