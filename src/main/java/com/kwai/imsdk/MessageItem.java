/*
 * Wraps an SDK Conversation as a list entry and converts its record to a BaseMessage at
 * construction. Every getter tolerates a null conversation, returning "" for the key, -1 for the
 * sequence and 0 otherwise. Equality and hash use only key and type, so two items for the same
 * conversation match in sets and maps.
 */
package com.kwai.imsdk;

import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.imsdk.internal.MessageFactory;
import com.kwai.imsdk.internal.MessageResourceAdapter;
import com.kwai.imsdk.internal.MessageStore;
import com.kwai.imsdk.message.BaseMessage;

public final class MessageItem implements MessageKey {
    public Conversation message;
    public BaseMessage item;
    private MessageStore storage = new MessageResourceAdapter();

    public MessageItem(Conversation message) {
        this.message = message;
        if (message != null) {
            // item stays null when there is no conversation.
            item = MessageFactory.createMessageFromRecord(message.getRecord());
        }
    }

    public int getStatus() {
        return message != null ? message.getStatus() : 0;
    }

    public long getSequence() {
        return message != null ? message.getSequence() : -1;
    }

    public String getKey() {
        return message != null ? message.getKey() : "";
    }

    public int getRetryCount() {
        return message != null ? message.getRetryCount() : 0;
    }

    public int getType() {
        return message != null ? message.getType() : 0;
    }

    public int getPriority() {
        return message != null ? message.getPriority() : 0;
    }

    public long getTimestamp() {
        // Returns the conversation's updated time.
        return message != null ? message.getUpdatedTime() : 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof MessageItem) {
            MessageItem item = (MessageItem) obj;
            return item.getKey().equals(getKey()) && item.getType() == getType();
        }
        // Other types fall back to identity comparison.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Hashes key and type joined as text: key "a1" with type 2 and key "a" with type 12 both
        // give "a12", which only collides, because equals still compares both fields.
        return (getKey() + getType()).hashCode();
    }
}
