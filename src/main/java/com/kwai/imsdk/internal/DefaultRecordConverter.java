package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.MessageRecord;
import com.kwai.imsdk.msg.KwaiMessage;

/**
 * Makes a plain message of the record's category, chat and seq, with its send status.
 */
public final class DefaultRecordConverter implements RecordConverter {
    @Override
    public KwaiMessage toMessage(MessageRecord record) {
        KwaiMessage message = new KwaiMessage(record.category, record.chatType, record.targetId);
        message.setRecord(record);
        if (record.sendStatus == 2) {
            message.markFailed();
        }
        return message;
    }
}
