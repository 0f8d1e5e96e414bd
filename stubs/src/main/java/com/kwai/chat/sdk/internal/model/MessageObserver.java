// Stand-in for the IM SDK's conversation observer (com.kwai.chat.sdk.internal.model.MessageObserver).
package com.kwai.chat.sdk.internal.model;

import java.util.List;

public interface MessageObserver {
    void onMessagesReceived(int eventType, int targetType, List<Conversation> conversations);
}
