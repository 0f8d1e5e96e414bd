// Stand-in for the IM SDK's database helpers' common part (com.kwai.chat.sdk.internal.db): one SQLite
// database, held in memory for the process, and the lock its users take around their changes.
package com.kwai.chat.sdk.internal.db;

import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.ReentrantLock;

public class SdkDbHelper {
    private final ReentrantLock lock = new ReentrantLock();
    private SQLiteDatabase database;

    public ReentrantLock getLock() {
        return lock;
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (database == null) {
            database = SQLiteDatabase.create(null);
        }
        return database;
    }
}
