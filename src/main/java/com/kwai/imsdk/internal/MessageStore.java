package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.message.BaseMessage;

/**
 * Picks the conversations the app shows and turns the SDK's messages into the app's.
 */
public interface MessageStore {
    boolean accept(Conversation conversation);

    BaseMessage createMessage(KwaiMessage message);
}
