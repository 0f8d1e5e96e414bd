package com.kwai.imsdk;

import com.kwai.imsdk.msg.KwaiMessage;

import java.util.List;

/**
 * Told of messages of a chat that were added (1), changed (2) or removed (3).
 */
public interface MessageChangeListener {
    void onKwaiMessageChanged(int type, List<KwaiMessage> messages);
}
