// Stand-in for the IM SDK's database of messages not yet delivered (com.kwai.chat.sdk.internal.db.UndeliveredMessageDbHelper).
package com.kwai.chat.sdk.internal.db;

public class UndeliveredMessageDbHelper extends SdkDbHelper {
    private static final UndeliveredMessageDbHelper INSTANCE = new UndeliveredMessageDbHelper();

    public static UndeliveredMessageDbHelper getInstance() {
        return INSTANCE;
    }
}
