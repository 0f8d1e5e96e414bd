/*
 * MessageConverter for the IM SDK that yields null for every input and reads no state, so each
 * instance behaves the same whichever MessageManager it is given.
 */
package com.velbeno.gifshow.message.im;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;
import com.kwai.imsdk.MessageConverter;
import com.kwai.imsdk.message.BaseMessage;

/**
 * 两种旧消息都不做转换,直接返回 null
 */
public final class NullMessageCallback implements MessageConverter {
  final MessageManager messageManager;

  public NullMessageCallback(final MessageManager messageManager) {
    this.messageManager = messageManager;
  }

  @Override
  public final BaseMessage convert(Conversation.MessageRecordBase messageRecordBase) {
    return null;
  }

  @Override
  public final BaseMessage convert(KwaiMessage kwaiMessage) {
    return null;
  }
}
