/*
 * Plain text message that reuses TextMessage's decoding and summary unchanged, offering only the
 * KwaiMessage and stored-record constructors.
 */
package com.kwai.imsdk.message;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;

/**
 * 纯文本信息
 */

public final class PlainTextMessage extends TextMessage {

    public PlainTextMessage(KwaiMessage msg) {
        super(msg);
    }

    public PlainTextMessage(Conversation.MessageRecordBase record) {
        super(record);
    }

}
