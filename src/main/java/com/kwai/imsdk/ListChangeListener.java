/*
 * Notified with an action code and the affected messages when a message list changes.
 */
package com.kwai.imsdk;

import com.kwai.imsdk.message.BaseMessage;

import java.util.List;

public interface ListChangeListener {
    void onListChanged(int action, List<BaseMessage> messages);
}
