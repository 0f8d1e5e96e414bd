/*
 * Acts as both conversation filter and message factory: accept admits only non-null conversations
 * whose target type is 0 or 4, and createMessage hands each KwaiMessage to MessageFactory.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.message.BaseMessage;

public final class MessageResourceAdapter implements MessageStore {
    @Override
    public final boolean accept(Conversation conversation) {
        return conversation != null
                && (conversation.getTargetType() == 0 || conversation.getTargetType() == 4);
    }

    @Override
    public final BaseMessage createMessage(KwaiMessage message) {
        return MessageFactory.createMessage(message);
    }
}
