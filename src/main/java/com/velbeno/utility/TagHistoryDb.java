/*
 * Keeps each user's tag history in one SQLite table and reads it back newest first. The
 * constructor opens or creates the database file and the table. Every method then runs
 * synchronized on the instance, so calls from several threads never interleave on the shared
 * connection. The table has no key, so insert adds a row even for a value already stored, and
 * contains lets a caller check first. ClearTask wraps clear so it can be handed to an executor.
 */
package com.velbeno.utility;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The tags a user has used, newest first, in one SQLite table (user_id, value, time) of a database
 * file in the given folder.
 */
public class TagHistoryDb {
    private final SQLiteDatabase db;
    private final String table;

    public TagHistoryDb(String dir, String name, String table) {
        // The folder must exist before openOrCreateDatabase can create the file in it.
        new File(dir).mkdirs();
        this.table = table;
        this.db = SQLiteDatabase.openOrCreateDatabase(new File(dir, name + ".db"), null);
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (user_id INTEGER, value TEXT, time INTEGER)");
    }

    /** The user's tags matching the caller's condition (empty for all), newest first. */
    public synchronized List<TagRecord> query(int userId, String where) {
        List<TagRecord> records = new ArrayList<>();
        // The caller's condition is wrapped in parentheses, so for a where of "a OR b" the
        // selection is user_id = ? AND (a OR b) and stays limited to this user.
        String selection = "user_id = ?" + (TextUtils.isEmpty(where) ? "" : " AND (" + where + ")");
        Cursor cursor = db.query(table, new String[] {"value", "time"}, selection,
                new String[] {String.valueOf(userId)}, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                TagRecord record = new TagRecord();
                record.userId = userId;
                record.value = cursor.getString(0);
                record.time = cursor.getLong(1);
                records.add(record);
            }
        } finally {
            cursor.close();
        }
        return records;
    }

    public synchronized boolean contains(int userId, String value) {
        Cursor cursor = db.query(table, new String[] {"value"}, "user_id = ? AND value = ?",
                new String[] {String.valueOf(userId), value}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    public synchronized void insert(int userId, String value) {
        ContentValues values = new ContentValues();
        values.put("user_id", userId);
        values.put("value", value);
        // This is the time that query sorts on, newest first.
        values.put("time", System.currentTimeMillis());
        db.insert(table, null, values);
    }

    public synchronized void clear(int userId) {
        db.delete(table, "user_id = ?", new String[] {String.valueOf(userId)});
    }

    public static class TagRecord {
        public int userId;
        public String value;
        public long time;
    }

    /** Forgets one user's tags, off the main thread. */
    public static class ClearTask implements Runnable {
        private final TagHistoryDb db;
        /**
         * Set by the caller before run, and read only when the task runs.
         */
        public int userId;

        public ClearTask(TagHistoryDb db) {
            this.db = db;
        }

        @Override
        public void run() {
            if (db != null) {
                db.clear(userId);
            }
        }
    }
}
