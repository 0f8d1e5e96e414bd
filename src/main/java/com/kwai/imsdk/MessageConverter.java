/*
 * Turns the SDK's conversation record and message models into application BaseMessage objects,
 * with one overload per source type.
 */
package com.kwai.imsdk;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.message.BaseMessage;

/**
 * 这个类用来把底层的 Message{@link Conversation.MessageRecordBase} 转化成 application layer BaseMessage
 *
 */
public interface MessageConverter {
    BaseMessage convert(Conversation.MessageRecordBase message);

    BaseMessage convert(KwaiMessage message);
}
