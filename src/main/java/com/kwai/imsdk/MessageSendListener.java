/*
 * Reports a message's send outcome: success, fractional progress, or an error code with a reason.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.message.BaseMessage;

public interface MessageSendListener {
    void onSent(BaseMessage message);

    void onProgress(BaseMessage message, float percent);

    void onError(BaseMessage message, int error, String reason);
}
