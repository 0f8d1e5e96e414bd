// Stand-in for the IM SDK's database of the chats' messages (MessageDao's table) (com.kwai.chat.sdk.internal.db.MessageDbHelper).
package com.kwai.chat.sdk.internal.db;

public class MessageDbHelper extends SdkDbHelper {
    private static final MessageDbHelper INSTANCE = new MessageDbHelper();

    public static MessageDbHelper getInstance() {
        return INSTANCE;
    }
}
