// Stand-in for the IM SDK's event that a conversation's state changed
// (com.kwai.chat.sdk.internal.event.ConversationChangedEvent).
package com.kwai.chat.sdk.internal.event;

public class ConversationChangedEvent {
    public final String target;
    public final int targetType;

    public ConversationChangedEvent(String target, int targetType) {
        this.target = target;
        this.targetType = targetType;
    }
}
