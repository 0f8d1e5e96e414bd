package com.kwai.chat.sdk.client;

import com.kwai.chat.sdk.internal.model.KwaiMessage;

import java.util.List;

/**
 * Told of messages a sync brought, by type.
 */
public interface SyncListener {
    void onSync(int type, List<KwaiMessage> list);
}
