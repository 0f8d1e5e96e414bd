/*
 * Drops the message table, whose name comes from MessageDao, from each of the three chat-SDK
 * databases in turn, as a background task started by IMStateListener. For each database it takes
 * that helper's lock, runs the drop in a transaction, then releases the lock before moving on, so
 * at most one of the three locks is held at a time. A failed drop is swallowed: the transaction is
 * never marked successful, so endTransaction rolls it back, and the next database is still tried.
 */
package com.velbeno.gifshow.message.im;

import android.database.sqlite.SQLiteDatabase;

import com.kwai.chat.sdk.internal.dao.MessageDao;
import com.kwai.chat.sdk.internal.db.GroupMessageDbHelper;
import com.kwai.chat.sdk.internal.db.MessageDbHelper;
import com.kwai.chat.sdk.internal.db.UndeliveredMessageDbHelper;
import com.velbeno.utility.async.BaseTask;

/**
 * 删除三个聊天SDK数据库中的同名表
 */
final class ClearDatabaseTask extends BaseTask {
  final MessageManager messageManager;

  ClearDatabaseTask(final MessageManager messageManager) {
    this.messageManager = messageManager;
  }

  @Override
  protected final void doRun() {
    MessageDbHelper.getInstance().getLock().lock();
    SQLiteDatabase database = MessageDbHelper.getInstance().getDatabase();
    // The one table name from MessageDao is used for all three databases.
    String messageTableName = new MessageDao().getTableName();
    database.beginTransaction();
    try {
      // The statement has no IF EXISTS, so when the table is already gone SQLite throws, and the
      // empty catch below absorbs it.
      database.execSQL("drop table " + messageTableName);
      database.setTransactionSuccessful();
    } catch (Exception ignored) {
    } finally {
      database.endTransaction();
    }
    MessageDbHelper.getInstance().getLock().unlock();
    GroupMessageDbHelper.getInstance().getLock().lock();
    SQLiteDatabase groupDatabase = GroupMessageDbHelper.getInstance().getDatabase();
    groupDatabase.beginTransaction();
    try {
      groupDatabase.execSQL("drop table " + messageTableName);
      groupDatabase.setTransactionSuccessful();
    } catch (Exception ignored) {
    } finally {
      groupDatabase.endTransaction();
    }
    GroupMessageDbHelper.getInstance().getLock().unlock();
    UndeliveredMessageDbHelper.getInstance().getLock().lock();
    SQLiteDatabase undeliveredDatabase = UndeliveredMessageDbHelper.getInstance().getDatabase();
    undeliveredDatabase.beginTransaction();
    try {
      undeliveredDatabase.execSQL("drop table " + messageTableName);
      undeliveredDatabase.setTransactionSuccessful();
    } catch (Exception ignored) {
    } finally {
      undeliveredDatabase.endTransaction();
    }
    UndeliveredMessageDbHelper.getInstance().getLock().unlock();
  }
}
