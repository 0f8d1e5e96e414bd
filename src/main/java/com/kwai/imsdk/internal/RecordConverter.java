package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.MessageRecord;
import com.kwai.imsdk.msg.KwaiMessage;

/**
 * Turns a stored record into a chat message.
 */
public interface RecordConverter {
    KwaiMessage toMessage(MessageRecord record);
}
