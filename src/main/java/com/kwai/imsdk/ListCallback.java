/*
 * Receives one page of messages with a has-more flag, or a failure signal.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.message.BaseMessage;

import java.util.List;

public interface ListCallback {
    void onResult(boolean hasMore, List<BaseMessage> messages);

    void onFailure();
}
