// Stand-in for the IM SDK's message records store (com.kwai.chat.sdk.db.MessageDbHelper): the records of
// the chats on this device, kept in memory for the process. The IM server can't be had, so a record has
// no server result: getSendResult answers code 1003 (no response from the link).
package com.kwai.chat.sdk.db;

import com.kwai.chat.sdk.internal.data.SendResult;
import com.kwai.chat.sdk.internal.model.MessageRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDbHelper {
    private static final List<MessageRecord> RECORDS = new ArrayList<>();
    private static long lastId;

    public static synchronized MessageRecord insert(int category, long seqId, int sendStatus, String targetId,
                                                    int chatType, boolean insert2Cache) {
        MessageRecord r = new MessageRecord();
        r.id = ++lastId;
        r.category = category;
        r.sendStatus = sendStatus;
        r.targetId = targetId;
        r.chatType = chatType;
        r.sendTime = System.currentTimeMillis();
        long maxSeq = 0;
        for (MessageRecord other : RECORDS) {
            if (other.chatType == chatType && other.targetId.equals(targetId)) {
                maxSeq = Math.max(maxSeq, other.seqId);
            }
        }
        r.seqId = seqId > 0 ? seqId : maxSeq + 1;
        RECORDS.add(r);
        return r;
    }

    public static synchronized void updateRecord(MessageRecord record) {
        if (!RECORDS.contains(record)) {
            RECORDS.add(record);
        }
    }

    public static synchronized void deleteByKey(String key) {
        for (int i = RECORDS.size() - 1; i >= 0; i--) {
            MessageRecord r = RECORDS.get(i);
            if ((r.chatType + "_" + r.targetId + "_" + r.seqId).equals(key)) {
                RECORDS.remove(i);
            }
        }
    }

    /** Deletes the chat's record with the message key. */
    public static void deleteMessage(String targetId, int chatType, String key) {
        deleteByKey(key);
    }

    public static SendResult getSendResult(MessageRecord record) {
        return new SendResult(1003, "");
    }

    /** The records of the chat, by seq ascending, that pass the filter. */
    private static synchronized List<MessageRecord> select(String targetId, int chatType, int category,
                                                           long minSeq, long maxSeq, long minTime, long maxTime) {
        List<MessageRecord> list = new ArrayList<>();
        for (MessageRecord r : RECORDS) {
            if (r.chatType == chatType && r.targetId.equals(targetId) && (category < 0 || r.category == category)
                    && r.seqId >= minSeq && r.seqId <= maxSeq && r.sendTime >= minTime && r.sendTime < maxTime) {
                list.add(r);
            }
        }
        Collections.sort(list, (a, b) -> Long.compare(a.seqId, b.seqId));
        return list;
    }

    private static List<MessageRecord> first(List<MessageRecord> list, int count) {
        return new ArrayList<>(list.subList(0, Math.min(Math.max(count, 0), list.size())));
    }

    private static List<MessageRecord> last(List<MessageRecord> list, int count) {
        return new ArrayList<>(list.subList(Math.max(0, list.size() - Math.max(count, 0)), list.size()));
    }

    /** Up to count records from seq start upwards (all seqs when start is below 0). */
    public static List<MessageRecord> queryRecords(String targetId, int chatType, int category, long start, int count) {
        return first(select(targetId, chatType, category, Math.max(start, 0), Long.MAX_VALUE, 0, Long.MAX_VALUE), count);
    }

    /** The newest count records sent before anchorTime (the newest at all when it is below 0). */
    public static List<MessageRecord> queryOlderRecords(String targetId, int chatType, long anchorTime, int count) {
        return last(select(targetId, chatType, -1, 0, Long.MAX_VALUE, 0, anchorTime < 0 ? Long.MAX_VALUE : anchorTime), count);
    }

    /** The newest ten records sent before beforeTime. */
    public static List<MessageRecord> queryRecordsBefore(String targetId, int chatType, long beforeTime) {
        return last(select(targetId, chatType, -1, 0, Long.MAX_VALUE, 0, beforeTime), 10);
    }

    /** Up to count records of the category sent from startTime on. */
    public static List<MessageRecord> queryRecordsByType(String targetId, int chatType, int category, long startTime, int count) {
        return first(select(targetId, chatType, category, 0, Long.MAX_VALUE, Math.max(startTime, 0), Long.MAX_VALUE), count);
    }
}
