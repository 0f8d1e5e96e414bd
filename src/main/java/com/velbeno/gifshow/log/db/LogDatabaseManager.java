/*
 * Gives the app a single shared access point to the LogRecord table of the "client-log-db"
 * database through a greenDAO DAO. The first getInstance call opens the database and builds the
 * DAO, and later calls reuse it. Records can be inserted or replaced, loaded, deleted as a batch,
 * or deleted by a cutoff on FirstFailTimestamp.
 */
package com.velbeno.gifshow.log.db;

import android.database.sqlite.SQLiteDatabase;

import com.velbeno.gifshow.App;
import com.velbeno.gifshow.log.db.greendao.DaoMaster;
import com.velbeno.gifshow.log.db.greendao.DaoMaster$DevOpenHelper;
import com.velbeno.gifshow.log.db.greendao.DaoSession;
import com.velbeno.gifshow.log.db.greendao.LogRecord;
import com.velbeno.gifshow.log.db.greendao.LogRecordDao;
import com.velbeno.gifshow.log.db.greendao.LogRecordDao$Properties;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.internal.SqlUtils;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class LogDatabaseManager {
  private static LogDatabaseManager instance;

  private final LogRecordDao mLogRecordDao;

  /**
   * Synchronized so that racing first calls create only one instance, and so open only one helper
   * on the database file.
   */
  public static synchronized LogDatabaseManager getInstance() {
    if (instance == null) {
      instance = new LogDatabaseManager();
    }
    return instance;
  }

  private LogDatabaseManager() {
    DaoMaster$DevOpenHelper helper = new DaoMaster$DevOpenHelper(App.getInstance(), "client-log-db", null);
    // The database is opened or created right here, so the first getInstance call does disk I/O on
    // the calling thread.
    SQLiteDatabase db = helper.getWritableDatabase();
    DaoMaster daoMaster = new DaoMaster(db);
    DaoSession daoSession = daoMaster.newSession();
    mLogRecordDao = daoSession.getLogRecordDao();
  }

  public void insertOrReplaceLog(LogRecord logRecord) {
    // If a stored row already has the same key, it is overwritten instead of the insert failing.
    mLogRecordDao.insertOrReplace(logRecord);
  }

  public List<LogRecord> loadLogRecords() {
    return mLogRecordDao.queryBuilder().a();
  }

  /**
   * The cutoff is the current time minus duration: with duration 86400000 and the clock at
   * 1000000000000, the value passed is 999913600000.
   */
  public void deleteLogRecordsFailedFor(long duration) {
    QueryBuilder<LogRecord> queryBuilder = mLogRecordDao.queryBuilder()
        .a(LogRecordDao$Properties.FirstFailTimestamp.a(System.currentTimeMillis() - duration));
    if (!queryBuilder.f.isEmpty()) {
      // A non-empty f stops the delete before any SQL is built or run.
      throw new DaoException("JOINs are not supported for DELETE queries");
    }
    String tablename = queryBuilder.g_3.getTablename();
    String baseSql = SqlUtils.a(tablename, null);
    StringBuilder builder = new StringBuilder(baseSql);
    queryBuilder.a(builder, queryBuilder.h);
    // Table prefix is not allowed in DELETE statements, so use the table name instead
    String deleteSql = builder.toString().replace(queryBuilder.h + ".\"", "\"" + tablename + "\".\"");
    queryBuilder.a(deleteSql);
    DeleteQuery.a(queryBuilder.g_3, deleteSql, queryBuilder.e_3.toArray()).b();
  }

  public void deleteLogRecords(List<LogRecord> logRecords) {
    // All the given records are deleted inside one transaction, so a failure part-way leaves none
    // of them removed.
    mLogRecordDao.deleteInTx(logRecords);
  }
}
