package com.kwai.imsdk.internal.util;

import com.kwai.chat.sdk.internal.model.MessageRecord;
import com.kwai.imsdk.message.BaseMessage;

/**
 * Keys of a message's upload: chat target and seq, the same for its record and its message.
 */
public final class MessageKeyUtil {
    private MessageKeyUtil() {
    }

    public static String buildKey(MessageRecord record) {
        return record.targetId + "_" + record.getSeq();
    }

    public static String getUploadKey(BaseMessage message) {
        return message.targetId + "_" + message.getSequence();
    }
}
