/*
 * Runnable queued on Schedulers.io by ConversationManager.cleanUnreadCount. run logs the id and
 * type, then calls MessageSDKClient.updateConversationState with the stored id, type and state
 * field.
 */
package com.kwai.imsdk.internal;

import com.kwai.chat.sdk.client.MessageSDKClient;
import com.kwai.imsdk.internal.util.ImLogger;

final class UnreadCleanTask implements Runnable {

    final String conversationId;
    final ConversationManager manager;
    final boolean state;
    final int conversationType;

    UnreadCleanTask(ConversationManager manager, String conversationId, int conversationType, boolean state) {
        this.manager = manager;
        this.conversationId = conversationId;
        this.conversationType = conversationType;
        this.state = false;
    }

    @Override
    public final void run() {
        ImLogger.log("cleanUnreadCount " + conversationId + " : " + conversationType);
        MessageSDKClient.updateConversationState(conversationId, conversationType, state);
    }
}
