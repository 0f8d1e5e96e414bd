// Stand-in for the IM SDK's set of messages being sent (com.kwai.chat.sdk.internal.sync.SendingMessageSet):
// client ids in flight, and the last ones the link confirmed.
package com.kwai.chat.sdk.internal.sync;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SendingMessageSet {
    private static final SendingMessageSet INSTANCE = new SendingMessageSet();

    private final Set<Long> sending = Collections.synchronizedSet(new HashSet<Long>());
    public final List<Long> sentClientIds = Collections.synchronizedList(new ArrayList<Long>());

    public static SendingMessageSet getInstance() {
        return INSTANCE;
    }

    public void add(long clientId) { sending.add(clientId); }
    public void remove(long clientId) { sending.remove(clientId); }
    public boolean contains(long clientId) { return sending.contains(clientId); }
    public boolean isSending(long clientId) { return sending.contains(clientId); }
}
