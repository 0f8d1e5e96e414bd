/*
 * Persists log events as serialized protobuf rows in SQLite and tracks retry failures for each row
 * by id. The constructor opens a database named by type; if that fails, dao stays null and isReady
 * turns every method into a no-op that returns 0, null or nothing. Reads parse each row's bytes
 * into a LogEvent and copy the row id into event.id, and that id is the key later passed to the
 * delete and failure methods. parseLogContent and loadRecords delete any row whose bytes fail to
 * parse.
 */
package com.velbeno.gifshow.log.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.base.packages.ClientLog.LogEvent;
import com.velbeno.gifshow.log.db.greendao.DaoMaster;
import com.velbeno.gifshow.log.db.greendao.LogRecord;
import com.velbeno.gifshow.log.db.greendao.LogRecordDao;
import com.velbeno.utility.DebugFlags;

import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public final class LogRecordStore implements LogStore {
  private LogRecordDao dao;
  private final Context context;

  public LogRecordStore(Context context, String type) {
    this.context = context;
    // type is the database file name, so each type gets its own database; DevOpenHelper wipes the
    // table on schema upgrade.
    DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(this.context, type, null);
    try {
      SQLiteDatabase db = helper.getWritableDatabase();
      // Left null on any failure; isReady checks this before each use of dao.
      dao = new DaoMaster(db).newSession().getLogRecordDao();
    } catch (Exception ignored) {
    }
  }

  @Override
  public final void clearAll() {
    if (isReady()) dao.deleteAll();
  }

  @Override
  public final int getFailedCount(long id) {
    LogRecord r;
    // Zero covers three cases: the store is not ready, no row has this id, or the row's count was
    // never set.
    return !isReady() || (r = findRecord(id)) == null || r.getFailedCount() == null
        ? 0 : r.getFailedCount();
  }

  /**
   * Returns null both when no row matches and when the row's bytes cannot be parsed; in the second
   * case the row is also deleted.
   */
  private LogEvent parseLogContent(long id) {
    LogEvent e = null;
    if (isReady()) {
      LogRecord record = findRecord(id);
      if (record != null) {
        try {
          e = MessageNano
              .mergeFrom(new LogEvent(),
                  record.getLogContent());
        } catch (Exception ex) {
          dao.delete(record);
        }
      }
    }
    return e;
  }

  @Override
  public final void incrementFailedCount(long id) {
    if (isReady()) {
      LogRecord record = findRecord(id);
      if (record != null) {
        // Only the first failure sets the timestamp and later ones keep it, so it marks when
        // failing began.
        if (record.getFirstFailTimestamp() == null
            || record.getFirstFailTimestamp() == 0L) {
          record.setFirstFailTimestamp(System.currentTimeMillis());
        }
        // A null count is treated as 0, so the first call stores 1.
        record.setFailedCount((record.getFailedCount() == null ? 0 : record.getFailedCount()) + 1);
        dao.update(record);
      }
    }
  }

  private LogRecord findRecord(long id) {
    // Callers must check isReady first, since this uses dao directly.
    List<LogRecord> list = dao.queryBuilder()
        .where(new WhereCondition.PropertyCondition(LogRecordDao.Properties.Id, "=?", id))
        .list();
    return list == null || list.isEmpty() ? null : list.get(0);
  }

  @Override
  public final void deleteRecord(long id) {
    if (isReady()) dao.deleteByKey(id);
  }

  @Override
  public final void deleteRecords(LogEvent[] epList) {
    if (isReady() && epList != null && epList.length != 0) {
      // ids[i] comes from epList[i].id, so the events must carry row ids, as loadRecords sets
      // them.
      Long[] ids = new Long[epList.length];
      for (int i = 0; i < epList.length; i++) {
        ids[i] = epList[i].id;
      }
      try {
        // Deletes all ids in one transaction; on failure it rethrows when DebugFlags.DEBUG is set,
        // and otherwise deletes each id on its own.
        dao.deleteByKeyInTx(ids);
      } catch (Exception e) {
        if (DebugFlags.DEBUG) throw e;
        for (LogEvent ep : epList) {
          deleteRecord(ep.id);
        }
      }
      // Fall back to a raw delete if the batch delete left the records in place.
      if (parseLogContent(epList[0].id) != null) {
        // Only the first event is checked; the ids are joined into an IN list, so ids 3 and 7 give
        // _id in (3,7).
        dao.getDatabase()
            .execSQL("delete from LOG_RECORD where " + LogRecordDao.Properties.Id.columnName + " in (" +
                TextUtils.join(",", ids) + ")");
      }
    }
  }

  @Override
  public final long getFirstFailTimestamp(long eventId) {
    if (isReady()) {
      LogRecord record = findRecord(eventId);
      // Zero stands for no recorded failure as well as a missing row.
      return record == null || record.getFirstFailTimestamp() == null ? 0L
          : record.getFirstFailTimestamp();
    }
    return 0L;
  }

  @Override
  public final LogEvent[] loadRecords() {
    if (!isReady()) return null;
    // Capped at 500 rows, as LogStore requires.
    List<LogRecord> list = dao.queryBuilder().limit(500).list();
    // Sized before parsing, so a row that fails to parse leaves a null slot and is deleted, and
    // callers must skip nulls; an empty table gives an empty array, not null.
    LogEvent[] eventProtos = new LogEvent[list.size()];
    if (!list.isEmpty()) {
      for (int i = 0; i < list.size(); i++) {
        try {
          LogEvent event = MessageNano
              .mergeFrom(new LogEvent(), list.get(i).getLogContent());
          event.id = list.get(i).getId();
          eventProtos[i] = event;
        } catch (Exception ex) {
          dao.delete(list.get(i));
        }
      }
    }
    return eventProtos;
  }

  @Override
  public final void insertRecord(LogEvent eventPackage) {
    if (!isReady()) return;
    try {
      LogRecord record = new LogRecord();
      // Stamps the caller's event with the current time before serializing, so the stored bytes
      // carry the insert time.
      eventPackage.clientTimestamp = System.currentTimeMillis();
      record.setLogContent(MessageNano.toByteArray(eventPackage));
      // SQLite assigns the row id, and it is set on record, not on eventPackage.
      dao.insert(record);
    } catch (Exception ex) {
      if (DebugFlags.DEBUG) throw ex;
    }
  }

  @Override
  public final LogEvent[] loadRecordsBefore(long id) {
    if (!isReady()) return null;
    // Ids below the given one are older rows, since AUTOINCREMENT ids only grow.
    List<LogRecord> list = dao.queryBuilder()
        .where(new WhereCondition.PropertyCondition(LogRecordDao.Properties.Id, "<?", id))
        .list();
    // Stays null when nothing matches, unlike loadRecords, which returns an empty array; rows that
    // fail to parse here leave null slots but are not deleted.
    LogEvent[] eventProtos = null;
    if (list != null && !list.isEmpty()) {
      eventProtos = new LogEvent[list.size()];
      for (int i = 0; i < list.size(); i++) {
        try {
          LogEvent event = MessageNano
              .mergeFrom(new LogEvent(), list.get(i).getLogContent());
          event.id = list.get(i).getId();
          eventProtos[i] = event;
        } catch (Exception ignored) {
        }
      }
    }
    return eventProtos;
  }

  private boolean isReady() {
    return dao != null;
  }
}
