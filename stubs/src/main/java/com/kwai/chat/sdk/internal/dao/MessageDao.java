// Stand-in for the IM SDK's message table (com.kwai.chat.sdk.internal.dao.MessageDao): the messages of
// this device, in the table "message" of MessageDbHelper's database.
package com.kwai.chat.sdk.internal.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.sdk.internal.db.MessageDbHelper;
import com.kwai.chat.sdk.internal.model.Conversation;
import com.kwai.chat.sdk.internal.model.KwaiMessage;

import java.util.ArrayList;
import java.util.List;

public class MessageDao {
    /** The table is made again when it was dropped (ClearDatabaseTask). */
    static synchronized SQLiteDatabase db() {
        SQLiteDatabase db = MessageDbHelper.getInstance().getDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS message (_id INTEGER PRIMARY KEY AUTOINCREMENT, clientId INTEGER, sender TEXT,"
                    + " target TEXT, targetId TEXT, targetType INTEGER, msgType INTEGER, createTime INTEGER, seq INTEGER,"
                    + " localSeq INTEGER, serverSeq INTEGER, status INTEGER, sendType INTEGER, retry INTEGER,"
                    + " seqStatus INTEGER, text TEXT, displayName TEXT, content BLOB)");
        return db;
    }

    public String getTableName() {
        return "message";
    }

    public static Conversation.MessageRecordBase newRecord() {
        return new Conversation.MessageRecordBase();
    }

    private static ContentValues values(KwaiMessage msg) {
        Conversation.MessageRecordBase r = msg.record;
        ContentValues v = new ContentValues();
        v.put("clientId", r.clientId);
        v.put("sender", r.senderId);
        v.put("target", r.target);
        v.put("targetId", r.targetId);
        v.put("targetType", r.targetType);
        v.put("msgType", r.msgType);
        v.put("createTime", r.timestamp);
        v.put("seq", r.sequence);
        v.put("localSeq", r.localSeq);
        v.put("serverSeq", r.serverSeq);
        v.put("status", r.status);
        v.put("sendType", r.syncState);
        v.put("retry", r.retry);
        v.put("seqStatus", r.seqStatus);
        v.put("text", r.content);
        v.put("displayName", r.displayName);
        v.put("content", r.payload);
        return v;
    }

    /** Returns the new row's id, or -1. */
    public static long insertMessage(KwaiMessage msg, boolean sentToAllDevices) {
        long id = db().insert("message", null, values(msg));
        if (id > 0) {
            msg.record.msgId = id;
            ConversationDao.onMessage(msg);
        }
        return id;
    }

    public static boolean updateMessage(KwaiMessage msg) {
        return db().update("message", values(msg), "clientId=? AND targetId=?",
                new String[]{String.valueOf(msg.getClientId()), String.valueOf(msg.getTargetId())}) > 0;
    }

    /** The client gives the message's type (its category) as the second argument. */
    public static void updateSentMessage(String targetId, int msgType, long taskId, long seq, long msgId,
                                         long createTime, int resultState, long clientSeq) {
        ContentValues v = new ContentValues();
        v.put("serverSeq", seq);
        v.put("createTime", createTime);
        v.put("sendType", 1);
        db().update("message", v, "targetId=? AND msgType=? AND seq=?",
                new String[]{targetId, String.valueOf(msgType), String.valueOf(clientSeq)});
    }

    public static KwaiMessage getMessage(String targetId, int targetType, long clientId) {
        List<KwaiMessage> list = queryMessages("targetId=? AND targetType=? AND clientId=?",
                new String[]{targetId, String.valueOf(targetType), String.valueOf(clientId)}, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static void deleteMessage(String targetId, int category, long clientId, long seq) {
        db().delete("message", "targetId=? AND clientId=?", new String[]{targetId, String.valueOf(clientId)});
    }

    public static int deleteMessageBySeq(String targetId, int targetType, long seq) {
        return db().delete("message", "targetId=? AND targetType=? AND seq=?",
                new String[]{targetId, String.valueOf(targetType), String.valueOf(seq)});
    }

    public static void clearMessages(String targetId, int targetType) {
        db().delete("message", "targetId=? AND targetType=?", new String[]{targetId, String.valueOf(targetType)});
    }

    public static List<KwaiMessage> queryMessages(String selection, String[] args, String orderBy, String limit) {
        List<KwaiMessage> list = new ArrayList<>();
        Cursor c = db().query("message", null, selection, args, null, null, orderBy, limit);
        try {
            while (c.moveToNext()) {
                Conversation.MessageRecordBase r = newRecord();
                r.msgId = c.getLong(c.getColumnIndexOrThrow("_id"));
                r.clientId = c.getLong(c.getColumnIndexOrThrow("clientId"));
                r.senderId = c.getString(c.getColumnIndexOrThrow("sender"));
                r.target = c.getString(c.getColumnIndexOrThrow("target"));
                r.targetId = c.getString(c.getColumnIndexOrThrow("targetId"));
                r.targetType = c.getInt(c.getColumnIndexOrThrow("targetType"));
                r.msgType = c.getInt(c.getColumnIndexOrThrow("msgType"));
                r.timestamp = c.getLong(c.getColumnIndexOrThrow("createTime"));
                r.sequence = c.getLong(c.getColumnIndexOrThrow("seq"));
                r.localSeq = c.getLong(c.getColumnIndexOrThrow("localSeq"));
                r.serverSeq = c.getLong(c.getColumnIndexOrThrow("serverSeq"));
                r.status = c.getInt(c.getColumnIndexOrThrow("status"));
                r.syncState = c.getInt(c.getColumnIndexOrThrow("sendType"));
                r.retry = c.getInt(c.getColumnIndexOrThrow("retry"));
                r.seqStatus = c.getInt(c.getColumnIndexOrThrow("seqStatus"));
                r.content = c.getString(c.getColumnIndexOrThrow("text"));
                r.displayName = c.getString(c.getColumnIndexOrThrow("displayName"));
                r.payload = c.getBlob(c.getColumnIndexOrThrow("content"));
                list.add(new KwaiMessage(r));
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static List<KwaiMessage> queryTargetMessages(String target, int targetType, String orderBy, String limit) {
        return queryMessages("targetType =? AND target =?", new String[]{String.valueOf(targetType), target}, orderBy, limit);
    }

    public static List<KwaiMessage> queryMessagesByType(String target, int targetType, int type, String orderBy, String limit) {
        return queryMessages("targetType =? AND target =? AND msgType =?",
                new String[]{String.valueOf(targetType), target, String.valueOf(type)}, orderBy, limit);
    }

    /** From seq on, upwards or (desc) downwards; a seq of 0 or less takes all. */
    public static List<KwaiMessage> queryMessagesBySeq(String target, int targetType, long seq, String orderBy,
                                                       int limit, boolean desc) {
        String selection = "targetType =? AND target =?" + (seq <= 0 ? "" : desc ? " AND seq<=?" : " AND seq>=?");
        String[] args = seq <= 0 ? new String[]{String.valueOf(targetType), target}
                : new String[]{String.valueOf(targetType), target, String.valueOf(seq)};
        return queryMessages(selection, args, orderBy, String.valueOf(limit));
    }

    /** True when the seqs of the list (newest first) follow each other without a gap. */
    public static boolean isSeqContinuous(List<KwaiMessage> messages) {
        for (int i = 1; i < messages.size(); i++) {
            if (messages.get(i - 1).getSeq() - messages.get(i).getSeq() > 1) {
                return false;
            }
        }
        return true;
    }
}
