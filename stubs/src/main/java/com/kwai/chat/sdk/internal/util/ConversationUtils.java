// Stand-in for the IM SDK's conversation helpers (com.kwai.chat.sdk.internal.util.ConversationUtils).
package com.kwai.chat.sdk.internal.util;

public class ConversationUtils {
    /** One key per conversation: its target type and target. */
    public static String getKey(String target, int targetType) {
        return targetType + "_" + target;
    }
}
