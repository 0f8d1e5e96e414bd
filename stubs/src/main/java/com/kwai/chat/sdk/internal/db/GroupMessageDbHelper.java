// Stand-in for the IM SDK's database of group chats' messages (com.kwai.chat.sdk.internal.db.GroupMessageDbHelper).
package com.kwai.chat.sdk.internal.db;

public class GroupMessageDbHelper extends SdkDbHelper {
    private static final GroupMessageDbHelper INSTANCE = new GroupMessageDbHelper();

    public static GroupMessageDbHelper getInstance() {
        return INSTANCE;
    }
}
