// Stand-in for the IM SDK's parser of pulled messages (com.kwai.chat.sdk.internal.sync.SeqRangeHelper).
// Pulled data only comes from the link, which this build has not; there is nothing to parse.
package com.kwai.chat.sdk.internal.sync;

import com.kwai.chat.sdk.internal.model.KwaiMessage;

import java.util.ArrayList;
import java.util.List;

public class SeqRangeHelper {
    public static boolean savePulledMessages(byte[] data, String target, int targetType) {
        return false;
    }

    public static List<KwaiMessage> parsePulledMessages(byte[] data, String target, int targetType) {
        return new ArrayList<>();
    }
}
