// Stand-in for the IM SDK's push listener (com.kwai.chat.sdk.internal.model.MessageListener).
package com.kwai.chat.sdk.internal.model;

import com.kuaishou.im.proto.push.PushMessage;

public interface MessageListener {
    void onPush(PushMessage message);
}
